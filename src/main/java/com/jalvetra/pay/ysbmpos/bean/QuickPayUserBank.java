/*
 * One bank card bound for quick pay, held as plain string fields with getters and setters.
 */
package com.jalvetra.pay.ysbmpos.bean;

/**
 * 快捷支付已绑定的银行卡
 */
public class QuickPayUserBank {
    private String id; //绑卡记录id，解绑时使用
    private String bankId; //银行编码
    private String bankName;
    /**
     * The card number is stored exactly as given, with no masking or validation here.
     */
    private String cardNo;
    private String cardType; //0 储蓄卡，1 信用卡
    /**
     * tokenId is stored with the card as given, and this class attaches no meaning to it.
     */
    private String tokenId;
    /**
     * tel is the phone number kept with this card, and it is not validated here.
     */
    private String tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
