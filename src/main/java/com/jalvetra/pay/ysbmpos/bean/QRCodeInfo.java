/*
 * Carries one scan-to-pay order between screens as a Serializable. It holds the pay type code, the
 * settle type, the amount, and the text to encode as a QR code.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.io.Serializable;

/**
 * 扫码收款订单：支付方式、到账方式、金额和二维码内容，由 PayByCodeActivity 传给 PayByQRCodeActivity
 */
public class QRCodeInfo implements Serializable {
    private String type; //支付方式 WXZF / ZFBZF / YLZF
    private String settle_type; //到账方式
    /**
     * The amount stays text, so its format is whatever the caller set.
     */
    private String money; //金额
    private String url; //二维码内容

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSettle_type() {
        return settle_type;
    }

    public void setSettle_type(String settle_type) {
        this.settle_type = settle_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
