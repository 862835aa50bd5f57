package com.cylalix.usb.util;

/**
 * The listener USBManage uses when the caller gives none: ignores every event.
 */
public class OnOpenListenerNothing implements OnOpenListener {

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public void onCardOn() {
    }

    @Override
    public void onCardOff() {
    }
}
