/*
 * Mutable holder for one version entry tied to a device: an int id, a device category, two device
 * info strings, and a version name, description, URL and date. Every field but the id is a String,
 * so the date and version values are kept exactly as received and are never parsed or compared
 * here. Unset strings stay null.
 */
package com.zg.ailookapp.model.bean;

public class UpdItemVersionBean {
    private int deviceVersionID;
    private String deviceInfoCategory;
    private String deviceInfoTS;
    private String deviceInfoVersion;
    private String versionName;
    private String versionDesc;
    /**
     * Returned as stored, with no check that it forms a valid URL.
     */
    private String versionUrl;
    /**
     * Kept as plain text, so any date ordering or formatting has to be done by the caller.
     */
    private String versionDate;

    public int getDeviceVersionID() {
        return deviceVersionID;
    }

    public void setDeviceVersionID(int deviceVersionID) {
        this.deviceVersionID = deviceVersionID;
    }

    public String getDeviceInfoCategory() {
        return deviceInfoCategory;
    }

    public void setDeviceInfoCategory(String deviceInfoCategory) {
        this.deviceInfoCategory = deviceInfoCategory;
    }

    public String getDeviceInfoTS() {
        return deviceInfoTS;
    }

    public void setDeviceInfoTS(String deviceInfoTS) {
        this.deviceInfoTS = deviceInfoTS;
    }

    public String getDeviceInfoVersion() {
        return deviceInfoVersion;
    }

    public void setDeviceInfoVersion(String deviceInfoVersion) {
        this.deviceInfoVersion = deviceInfoVersion;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }
}
