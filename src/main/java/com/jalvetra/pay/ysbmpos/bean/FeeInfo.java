/*
 * Holds one merchant fee record as four text values, with plain accessors and a toString that
 * prints all of them.
 */
package com.jalvetra.pay.ysbmpos.bean;

/**
 * 商户费率实体类
 */
public class FeeInfo {
    /**
     * Every fee value, this one included, is a String, so parse it before any arithmetic; an unset
     * value stays null.
     */
    private String D0FEE;
    private String TEL;
    private String FEE_TYPE;
    private String FEE;

    public String getD0FEE() {
        return D0FEE;
    }

    public void setD0FEE(String d0fee) {
        D0FEE = d0fee;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String tEL) {
        TEL = tEL;
    }

    public String getFEE_TYPE() {
        return FEE_TYPE;
    }

    public void setFEE_TYPE(String fEE_TYPE) {
        FEE_TYPE = fEE_TYPE;
    }

    public String getFEE() {
        return FEE;
    }

    public void setFEE(String fEE) {
        FEE = fEE;
    }

    @Override
    public String toString() {
        return "FeeInfo [D0FEE=" + D0FEE + ", TEL=" + TEL + ", FEE_TYPE="
                + FEE_TYPE + ", FEE=" + FEE + "]";
    }

}
