// Stand-in for the Baidu Location SDK (com.baidu.location): one location result.
package com.baidu.location;

/**
 * Package-private fields and no setters, so only code in this package fills them, unlike the SDK's
 * BDLocation, which has public setters.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    /** The app's own table names 70 "no location permission". */
    public static final int TypeNoPermission = 70;

    double latitude;
    double longitude;
    int locType;
    float direction;
    float radius;
    String addrStr;
    String city;
    String locationID;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public float getDirection() {
        return direction;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getLocationID() {
        return locationID;
    }
}
