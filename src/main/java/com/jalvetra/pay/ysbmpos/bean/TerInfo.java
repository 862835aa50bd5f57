package com.jalvetra.pay.ysbmpos.bean;

/**
 * One bound terminal: its number and the first and last verify states.
 */
public class TerInfo {
    public String terName;
    public String firstStatus;
    public String lastStatus;

    public void setTerName(String terName) {
        this.terName = terName;
    }

    public void setFirstStatus(String firstStatus) {
        this.firstStatus = firstStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }
}
