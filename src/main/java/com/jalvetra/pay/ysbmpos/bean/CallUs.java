/*
 * One row of a contact or binding list: an icon resource, a description text and a button label,
 * all set through setters.
 */
package com.jalvetra.pay.ysbmpos.bean;

/**
 * 联系我们 / 服务商绑定 列表的一项：图标、按钮文字和说明文字
 */
public class CallUs {
    private int image; //图标资源id
    private String text;
    /**
     * This is the label on the row's button, separate from the text shown beside it.
     */
    private String btn;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }
}
