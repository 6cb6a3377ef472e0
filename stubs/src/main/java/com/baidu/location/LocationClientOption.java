// Stand-in for the Baidu Location SDK (com.baidu.location): how the client locates.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public enum FirstLocType { SPEED_IN_FIRST_LOC, ACCURACY_IN_FIRST_LOC }

    String coorType = "gcj02";
    LocationMode mode = LocationMode.Hight_Accuracy;
    int scanSpan;
    boolean openGps;
    boolean onceLocation;
    boolean needAddress;

    /**
     * Stored but never read, because this stub never converts coordinates; Baidu's SDK returns
     * fixes in this system.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setFirstLocType(FirstLocType type) {
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setOnceLocation(boolean once) {
        onceLocation = once;
    }

    public void setOpenGnss(boolean open) {
        openGps |= open;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    /** Interval between results in ms; below 1000 the client locates once. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setWifiCacheTimeOut(int ms) {
    }

    public void disableCache(boolean disable) {
    }
}
