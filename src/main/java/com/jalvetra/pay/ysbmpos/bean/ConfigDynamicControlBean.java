package com.jalvetra.pay.ysbmpos.bean;

/**
 * One switch of the dynamic config (a home tile or a pay type): FLAG 1 is on.
 */
public class ConfigDynamicControlBean {
    private int ID;
    private String TITLE;
    private int FLAG;

    public int getID() {
        return ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public int getFLAG() {
        return FLAG;
    }
}
