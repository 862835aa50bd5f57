/*
 * Holds an image file path and a selection flag; because it is Serializable, it can travel in a
 * Bundle or Intent extra.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.io.Serializable;

/**
 * 图片的bean
 */
public class ImageItem implements Serializable {
    String filePath = "";
    boolean isSelected = false;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * isClick and setClick read and write the isSelected field, which starts false, while filePath
     * starts as an empty string.
     */
    public boolean isClick() {
        return isSelected;
    }

    public void setClick(boolean click) {
        isSelected = click;
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "filePath='" + filePath + '\'' +
                ", isSelected='" + isSelected + '\'' +
                '}';
    }
}
