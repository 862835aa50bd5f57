package com.jalvetra.pay.ysbmpos.bean;

/**
 * 银行卡bin查询结果: retCode "Y" when the card is known; data holds its bank and type
 * (cardType "0" is a debit card).
 */
public class CardBin {
    private String retCode;
    private DataBean data;

    public String getRetCode() {
        return retCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String issuerCode;
        private String issName;
        private String cardType;

        public String getIssuerCode() {
            return issuerCode;
        }

        public String getIssName() {
            return issName;
        }

        public String getCardType() {
            return cardType;
        }
    }
}
