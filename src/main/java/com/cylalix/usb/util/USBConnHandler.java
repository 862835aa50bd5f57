package com.cylalix.usb.util;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;

/**
 * Receives USBUtil's events on the thread that created it and hands each to its method.
 */
public abstract class USBConnHandler extends Handler {
    static final int USB_FOUND = 1;
    static final int CONNECT_SUCCESS = 2;
    static final int CONNECT_FAIL = 3;
    static final int DISCONNECT = 4;
    static final int CARD_ON = 5;
    static final int CARD_OFF = 6;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case USB_FOUND:
                onUSBDevice_Found((UsbDevice) msg.obj);
                break;
            case CONNECT_SUCCESS:
                onUSBDevice_ConnectSuccess();
                break;
            case CONNECT_FAIL:
                onUSBDevice_ConnectFail();
                break;
            case DISCONNECT:
                onUSBDevice_Disconnect();
                break;
            case CARD_ON:
                onCardOn();
                break;
            case CARD_OFF:
                onCardOff();
                break;
            default:
                break;
        }
    }

    /** A reader of the wanted vendor and product ids is attached. */
    public abstract void onUSBDevice_Found(UsbDevice usbdevice);

    /** The app may use the reader. */
    public abstract void onUSBDevice_ConnectSuccess();

    /** The permission was refused. */
    public abstract void onUSBDevice_ConnectFail();

    /** The reader was unplugged. */
    public abstract void onUSBDevice_Disconnect();

    public abstract void onCardOn();

    public abstract void onCardOff();
}
