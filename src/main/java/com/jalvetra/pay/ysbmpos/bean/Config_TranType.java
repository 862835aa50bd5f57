package com.jalvetra.pay.ysbmpos.bean;

/**
 * One settle type switched on in the config: its id (1001, 2001, 2002) and its title.
 */
public class Config_TranType {
    private String type;
    private String title;

    public Config_TranType(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
