/*
 * Stand-in for the Baidu location SDK's fix (an outside location service that can't be had here).
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final int locType;

    public BDLocation(double latitude, double longitude, String addrStr, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The street address, or null when the option did not ask for it. */
    public String getAddrStr() {
        return addrStr;
    }

    public int getLocType() {
        return locType;
    }
}
