package com.jalvetra.pay.ysbmpos.utils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 省市及银行列表 (JsonParser.getCityList): code "0000" when loaded, else message says why.
 * Each province map holds "provincialname" and its "city" list; each bank map holds "dict".
 */
public class ProvInfo implements Serializable {
    private String code;
    private String message;
    private List<Map<String, Object>> provList;
    private List<Map<String, Object>> bankList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Map<String, Object>> getProvList() {
        return provList;
    }

    public void setProvList(List<Map<String, Object>> provList) {
        this.provList = provList;
    }

    public List<Map<String, Object>> getBankList() {
        return bankList;
    }

    public void setBankList(List<Map<String, Object>> bankList) {
        this.bankList = bankList;
    }
}
