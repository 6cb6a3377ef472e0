/*
 * Holds one saved address of a user as plain fields with getters and setters, pairing a display
 * name and a full address string with a coordinate pair and a POI identifier; no method computes
 * or checks anything, so each value is whatever was last set.
 */
package com.zg.ailookapp.model.bean;

/**
 * 常用地址类
 */
public class AddressBean {
    /**
     * Boxed Integer, so unlike the coordinates this stays null until set, and unboxing it into an
     * int while unset would throw a NullPointerException.
     */
    private Integer commonAddressID;//自增长ID
    private Integer userID;//用户ID

    private String customizeName;//定制地址名称

    /**
     * Stored exactly as received; nothing in this class splits it into parts.
     */
    private String addressInfo;//完整地址信息，需要再次拆解
    private String createTime;//创建时间

    /**
     * Primitive double, so an unset coordinate reads as 0.0 rather than null, and a missing
     * position cannot be told apart from a real zero.
     */
    private double ucAddressLatitude;//纬度
    private double ucAddressLongitude;//经度

    private String poiId;

    public Integer getCommonAddressID() {
        return commonAddressID;
    }

    public void setCommonAddressID(Integer commonAddressID) {
        this.commonAddressID = commonAddressID;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public String getCustomizeName() {
        return customizeName;
    }

    public void setCustomizeName(String customizeName) {
        this.customizeName = customizeName;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getUcAddressLatitude() {
        return ucAddressLatitude;
    }

    public void setUcAddressLatitude(double ucAddressLatitude) {
        this.ucAddressLatitude = ucAddressLatitude;
    }

    public double getUcAddressLongitude() {
        return ucAddressLongitude;
    }

    public void setUcAddressLongitude(double ucAddressLongitude) {
        this.ucAddressLongitude = ucAddressLongitude;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }
}
