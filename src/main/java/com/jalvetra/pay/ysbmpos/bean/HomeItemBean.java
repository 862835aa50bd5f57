/*
 * Groups text, index, icon, a hide flag and a control bean in public fields.
 */
package com.jalvetra.pay.ysbmpos.bean;

public class HomeItemBean {
    public String text;
    public int index;
    public int icon;
    public boolean hide;
    public ConfigDynamicControlBean controlBean;
}
