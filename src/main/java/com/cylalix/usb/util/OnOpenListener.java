package com.cylalix.usb.util;

/**
 * Events of the USB card reader, delivered on the thread that created USBManage (the main thread).
 */
public interface OnOpenListener {

    /** The reader is connected and ready. */
    void onOpened();

    /** The connection was closed. */
    void onClosed();

    /** The user refused the USB permission. */
    void onDenied();

    /** The reader was unplugged. */
    void onDetached();

    void onCardOn();

    void onCardOff();
}
