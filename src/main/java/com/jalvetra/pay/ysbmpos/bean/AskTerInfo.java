/*
 * Holds the answer to the terminal list query: a result code, a message, a count kept as text, and
 * the terminal list. msg can be set but has no getter here.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

/**
 * The answer of the terminal list query: code, message, count and the terminals.
 */
public class AskTerInfo {
    private String code;
    private String msg;
    /**
     * The count is kept as a String, so callers must parse it. Nothing here checks it against the
     * size of terInfos.
     */
    private String count;
    private List<TerInfo> terInfos;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<TerInfo> getTerInfos() {
        return terInfos;
    }

    public void setTerInfos(List<TerInfo> terInfos) {
        this.terInfos = terInfos;
    }
}
