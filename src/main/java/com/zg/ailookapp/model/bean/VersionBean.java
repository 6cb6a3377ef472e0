/*
 * Mutable holder for an app version record with an int id, a name, a description, a URL, a date, a
 * string version code and an int type. Its setters come before its getters, but it behaves like
 * UpdVersionBean field for field. Nothing is parsed or checked; unset strings stay null and ints
 * default to 0.
 */
package com.zg.ailookapp.model.bean;

public class VersionBean {

    private int appVersionID;
    private String versionName;
    private String versionDesc;
    private String versionUrl;
    private String versionDate;
    /**
     * Stored as text, so to decide whether one release is newer, parse it to a number first, since
     * string order puts "10" before "9".
     */
    private String versionCode;
    private int avType;

    public void setAppVersionID(int appVersionID) {
        this.appVersionID = appVersionID;
    }

    public int getAppVersionID() {
        return appVersionID;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAvType(int avType) {
        this.avType = avType;
    }

    public int getAvType() {
        return avType;
    }

    /**
     * Lists all seven fields in declaration order and quotes the strings, so a null name prints as
     * null inside quotes.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "appVersionID=" + appVersionID +
                ", versionName='" + versionName + '\'' +
                ", versionDesc='" + versionDesc + '\'' +
                ", versionUrl='" + versionUrl + '\'' +
                ", versionDate='" + versionDate + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", avType=" + avType +
                '}';
    }
}
