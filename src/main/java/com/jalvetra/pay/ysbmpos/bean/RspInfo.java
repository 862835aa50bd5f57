package com.jalvetra.pay.ysbmpos.bean;

/**
 * A server answer that may carry the bound QR code's url.
 */
public class RspInfo extends BaseResult {
    private String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
