package com.cylalix.usbsdk;

/**
 * Settings of the USB reader SDK.
 */
public class USBApi {
    /** Timeout of the reader exchange under way, in ms; USBManage.cancel sets it to 0. */
    public static int mtimeout = 3000;
}
