package com.jalvetra.pay.ysbmpos.qrcodezxing.camera;

import android.graphics.Bitmap;

/**
 * Stand-in for the scanner's camera (a device). It holds the picture the camera sees; whoever
 * plays the camera (a test, a demo) sets it with setFrame. While nothing is set no frame comes,
 * and the scanner keeps waiting.
 */
public class CameraManager {
    private static Bitmap frame;

    public static void setFrame(Bitmap bitmap) {
        frame = bitmap;
    }

    /** The current preview frame, or null while the camera sees nothing. */
    public static Bitmap getFrame() {
        return frame;
    }
}
