package com.jalvetra.pay.ysbmpos.bean;

import com.landicorp.robert.comm.api.DeviceInfo;

/**
 * One row of the reader list: the bound SN, the row's status ("1" connected, "2" bound and found,
 * "3" bound but not found, "4" found but not bound) and the reader the search found.
 */
public class DeviceStatus {
    public String SN;
    public String status;
    public DeviceInfo mDeviceInfo;

    public String getSN() {
        return SN;
    }

    public String getStatus() {
        return status;
    }

    public DeviceInfo getmDeviceInfo() {
        return mDeviceInfo;
    }
}
