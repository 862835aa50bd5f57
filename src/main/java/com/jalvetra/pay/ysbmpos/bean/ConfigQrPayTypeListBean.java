/*
 * Groups QR payment settings held inside Config: a restore-time text plus settlement and
 * collection lists of ConfigDynamicControlBean, each null until set.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

/**
 * No toString is defined, so printing an instance shows only the class name and hash code.
 */
public class ConfigQrPayTypeListBean {

    /**
     * Stored as an unparsed String; any time format is left to the code that reads it.
     */
    private String creditAmountRestoreTime;
    private List<ConfigDynamicControlBean> qrSettlementTypeList;
    private List<ConfigDynamicControlBean> qrCollectionTypeList;

    public String getCreditAmountRestoreTime() {
        return creditAmountRestoreTime;
    }

    public void setCreditAmountRestoreTime(String creditAmountRestoreTime) {
        this.creditAmountRestoreTime = creditAmountRestoreTime;
    }

    public List<ConfigDynamicControlBean> getQrSettlementTypeList() {
        return qrSettlementTypeList;
    }

    public void setQrSettlementTypeList(List<ConfigDynamicControlBean> qrSettlementTypeList) {
        this.qrSettlementTypeList = qrSettlementTypeList;
    }

    public List<ConfigDynamicControlBean> getQrCollectionTypeList() {
        return qrCollectionTypeList;
    }

    public void setQrCollectionTypeList(List<ConfigDynamicControlBean> qrCollectionTypeList) {
        this.qrCollectionTypeList = qrCollectionTypeList;
    }
}
