/*
 * Records one bound card reader: its serial number, connection address and name, and three rate
 * values kept as text. It is Serializable, so it can be stored and restored whole.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.io.Serializable;

/**
 * The bound card reader and the rates signed in with it; kept in ACache.
 */
public class DeviceInfo implements Serializable {
    /**
     * Only deviceSn has a getter. The other fields are set here and can only be read back from the
     * stored object.
     */
    private String deviceSn;
    private String deviceAddress;
    private String deviceName;
    /**
     * The rates are stored as the strings given, and no format or range is checked.
     */
    private String rate;
    private String rateMax;
    private String signRate;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRateMax(String rateMax) {
        this.rateMax = rateMax;
    }

    public void setSignRate(String signRate) {
        this.signRate = signRate;
    }
}
