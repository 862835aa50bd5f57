package com.sensetime.senseid.sdk.card.bank;

import android.graphics.Bitmap;

/**
 * Stand-in for the SenseID SDK's bank card result (vendor OCR SDK). The stand-in recognises no
 * card (its licence is always refused), so it never makes one.
 */
public class BankCardInfo {
    private String cardNumber;
    private String bankName;
    private String bankId;
    private String cardName;
    private String cardType;
    private Bitmap resultImage;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public Bitmap getResultImage() {
        return resultImage;
    }
}
