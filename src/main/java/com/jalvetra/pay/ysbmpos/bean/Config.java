/*
 * Carries one configuration response: a code and message, a nested ConfigQrPayTypeListBean for QR
 * payment settings, and three lists of ConfigDynamicControlBean. Getters return the stored
 * references directly, so a caller that edits a returned list changes the held configuration.
 * Every field is null until its setter runs.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

public class Config {
    /**
     * Its class defines no toString, so Config.toString shows it only as the class name and a hash
     * code.
     */
    private ConfigQrPayTypeListBean qrPayTypeList;
    /**
     * Kept as text; compare it with equals, not ==, when checking the code.
     */
    private String rspCode;
    private String rspMsg;
    private List<ConfigDynamicControlBean> homeTypeList;
    private List<ConfigDynamicControlBean> mposPayTypeList;
    private List<ConfigDynamicControlBean> kjCollectionTypeList;//快捷收款方式

   public List<ConfigDynamicControlBean> getKjCollectionTypeList() {
        return kjCollectionTypeList;
    }

    public void setKjCollectionTypeList(List<ConfigDynamicControlBean> kjCollectionTypeList) {
        this.kjCollectionTypeList = kjCollectionTypeList;
    }

    public ConfigQrPayTypeListBean getQrPayTypeList() {
        return qrPayTypeList;
    }

    public void setQrPayTypeList(ConfigQrPayTypeListBean qrPayTypeList) {
        this.qrPayTypeList = qrPayTypeList;
    }

    public String getRspCode() {
        return rspCode;
    }

    public void setRspCode(String rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    public List<ConfigDynamicControlBean> getHomeTypeList() {
        return homeTypeList;
    }

    public void setHomeTypeList(List<ConfigDynamicControlBean> homeTypeList) {
        this.homeTypeList = homeTypeList;
    }

    public List<ConfigDynamicControlBean> getMposPayTypeList() {
        return mposPayTypeList;
    }

    public void setMposPayTypeList(List<ConfigDynamicControlBean> mposPayTypeList) {
        this.mposPayTypeList = mposPayTypeList;
    }

    /**
     * Includes all six fields; each list prints through its own toString.
     */
    @Override
    public String toString() {
        return "Config{" +
                "qrPayTypeList=" + qrPayTypeList +
                ", rspCode='" + rspCode + '\'' +
                ", rspMsg='" + rspMsg + '\'' +
                ", homeTypeList=" + homeTypeList +
                ", mposPayTypeList=" + mposPayTypeList +
                ", kjCollectionTypeList=" + kjCollectionTypeList +
                '}';
    }
}
