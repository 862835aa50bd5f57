package com.jalvetra.library.ocr.motion;

import java.util.List;

/**
 * Keeps the best face frames of the last liveness check until the caller takes them; they are
 * too large to pass in an Intent.
 */
public final class MotionLivenessImageHolder {

    private static List<byte[]> imageData;

    private MotionLivenessImageHolder() {
    }

    static synchronized void setImageData(List<byte[]> data) {
        imageData = data;
    }

    /** The frames of the last successful check, or null. */
    public static synchronized List<byte[]> getImageData() {
        return imageData;
    }

    public static synchronized void releaseImageData() {
        imageData = null;
    }
}
