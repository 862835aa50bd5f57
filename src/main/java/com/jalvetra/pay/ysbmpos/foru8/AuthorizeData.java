/*
 * Bundles a merchant's name, merchant number, mobile, uuid and ID card number as one Serializable
 * value that can be passed in an intent. name has a setter but no getter.
 */
package com.jalvetra.pay.ysbmpos.foru8;

import java.io.Serializable;

/**
 * The merchant's data handed to the UU app when switching to it (StartUnsUUApp.changeUser).
 */
public class AuthorizeData implements Serializable {
    /**
     * With no getter, this is read back only through serialization.
     */
    private String name;
    private String merchantNo;
    private String mobile;
    private String uuid;
    private String idCard;

    public void setName(String name) {
        this.name = name;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
