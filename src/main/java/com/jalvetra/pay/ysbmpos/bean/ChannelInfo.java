/*
 * Holds a display name, an icon id and a selected value for one QR-code channel option, set
 * through constructors or setters.
 */
package com.jalvetra.pay.ysbmpos.bean;

/**
 *  用于配置二维码渠道的信息bean
 */
public class ChannelInfo {
    private String mChannelName; //渠道名称
    /**
     * Stored as a plain int with no resource annotation, so nothing checks that it is a drawable
     * id.
     */
    private int mChannelIcon; //渠道图标
    private String mChannelValue; //选中的数字/字母
    /**
     * Leaves the name and value null and the icon 0.
     */
    public ChannelInfo() {
    }

    /**
     * Delegates with an empty string, so the value is "" rather than null.
     */
    public ChannelInfo(String ChannelName, int ChannelIcon) {
        this(ChannelName, ChannelIcon, "");
    }

    public ChannelInfo(String ChannelName, int ChannelIcon, String ChannelValue) {
        this.mChannelName = ChannelName;
        this.mChannelIcon = ChannelIcon;
        this.mChannelValue = ChannelValue;
    }

    public String getmChannelName() {
        return mChannelName;
    }

    public void setmChannelName(String mChannelName) {
        this.mChannelName = mChannelName;
    }

    public int getmChannelIcon() {
        return mChannelIcon;
    }

    public void setmChannelIcon(int mChannelIcon) {
        this.mChannelIcon = mChannelIcon;
    }

    public String getmChannelValue() {
        return mChannelValue;
    }

    public void setmChannelValue(String mChannelValue) {
        this.mChannelValue = mChannelValue;
    }

    /**
     * Leaves mChannelValue out of the printed text.
     */
    @Override
    public String toString() {
        return "ChannelInfo{" +
                "mChannelName='" + mChannelName + '\'' +
                ", mChannelIcon=" + mChannelIcon +
                '}';
    }
}
