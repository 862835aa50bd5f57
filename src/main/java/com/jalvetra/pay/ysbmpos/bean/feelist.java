/*
 * Holds one entry of the fee list kept in RegInfo: a fee value and a top amount, both stored and
 * returned as unparsed Strings.
 */
package com.jalvetra.pay.ysbmpos.bean;

/**
 * 注册商户交易手续费列表
 */

public class feelist {
    /**
     * Both fields are public, so code can set them directly without going through the setters.
     */
    public String FEE;  //单笔固定费率
    public String TOP_AMOUNT;  //商户交易最高额度

    public String getFEE() {
        return FEE;
    }

    public void setFEE(String fEE) {
        FEE = fEE;
    }

    public String getTOP_AMOUNT() {
        return TOP_AMOUNT;
    }

    public void setTOP_AMOUNT(String tOP_AMOUNT) {
        TOP_AMOUNT = tOP_AMOUNT;
    }

    /**
     * Prints both fields in brackets; RegInfo.toString uses this for each entry of its fee list.
     */
    @Override
    public String toString() {
        return "feelist [FEE=" + FEE + ", TOP_AMOUNT=" + TOP_AMOUNT + "]";
    }
}
