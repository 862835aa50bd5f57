package com.sensetime.senseid.sdk.card.common.type;

/**
 * Stand-in for the SenseID SDK's size type (vendor OCR/liveness SDK): a width and a height in
 * pixels.
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
