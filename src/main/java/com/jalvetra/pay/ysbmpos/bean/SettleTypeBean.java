/*
 * Holds one settlement option as a mutable bean: a selection marker, an int icon, a title, an id
 * and a channel type, with plain getters, setters and a toString for logging.
 */
package com.jalvetra.pay.ysbmpos.bean;

public class SettleTypeBean {

    /**
     * The selection marker is a String rather than a boolean, so callers must compare its text
     * value, and it is null until set.
     */
    private String isSelected;
    /**
     * An int that defaults to 0 until setIcon is called, unlike the String fields, which default
     * to null.
     */
    private int icon;
    private String settleTitle;
    private String settleId;
    private String channelType;

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getSettleTitle() {
        return settleTitle;
    }

    public void setSettleTitle(String settleTitle) {
        this.settleTitle = settleTitle;
    }

    public String getSettleId() {
        return settleId;
    }

    public void setSettleId(String settleId) {
        this.settleId = settleId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * Prints each field, with the String fields quoted; an unset String appears as 'null' and an
     * unset icon as 0.
     */
    @Override
    public String toString() {
        return "SettleTypeBean{" +
                "isSelected='" + isSelected + '\'' +
                ", icon=" + icon +
                ", settleTitle='" + settleTitle + '\'' +
                ", settleId='" + settleId + '\'' +
                ", channelType='" + channelType + '\'' +
                '}';
    }
}
