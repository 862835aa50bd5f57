package com.king.photo.util;

import android.graphics.Bitmap;

/**
 * Stand-in for the king photo picker's picture item (a copied demo module, not on Maven
 * Central): a labelled picture, either a bitmap or a file, and whether it was picked.
 */
public class ImageItem {
    private String text;
    private Bitmap bitmap;
    private String imagePath;
    private boolean isSelected;

    public ImageItem(String text, Bitmap bitmap) {
        this.text = text;
        this.bitmap = bitmap;
    }

    public String getText() {
        return text;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
