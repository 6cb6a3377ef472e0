/*
 * Describes one app release, built either empty and filled by setters or in one step through the
 * eight-argument constructor, with toString printing every field for logging.
 */
package com.zg.ailookapp.model.bean;

/**
 * APP 版本信息  实体
 *
 */

public class AppVersionModel {

    //APP版本唯一标识符
    private int appVersionID;
    //版本名称
    private String versionName;
    //版本详细描述
    private String versionDesc;
    //APK文件URL地址
    private String versionUrl;
    //发布时间
    private String versionDate;
    //版本代码
    private String versionCode;
    //版本类型       0Android  1IOS
    private int avType;
    //是否重大更新
    private boolean isImportant;

    /**
     * Needed next to the full constructor, because declaring that constructor removes Java's
     * implicit no-argument one.
     */
    public AppVersionModel() {
    }

    /**
     * Arguments are assigned in declaration order; versionCode arrives as a String, so any numeric
     * comparison of versions has to parse it first.
     */
    public AppVersionModel(int appVersionID, String versionName, String versionDesc, String versionUrl, String versionDate
            , String versionCode, int avType,boolean isImportant) {
        this.appVersionID = appVersionID;
        this.versionName = versionName;
        this.versionDesc = versionDesc;
        this.versionUrl = versionUrl;
        this.versionDate = versionDate;
        this.versionCode = versionCode;
        this.avType = avType;
        this.isImportant = isImportant;
    }

    public int getAppVersionID() {
        return appVersionID;
    }

    public void setAppVersionID(int appVersionID) {
        this.appVersionID = appVersionID;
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

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getAvType() {
        return avType;
    }

    /**
     * Any int is stored; only 0 and 1 carry a meaning in the field comment.
     */
    public void setAvType(int avType) {
        this.avType = avType;
    }

    /**
     * The getter and setter drop the "is" prefix, so bean-property tools see a property named
     * "important" rather than "isImportant".
     */
    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    @Override
    public String toString() {
        // Prints all eight fields; versionDate appears unquoted while the other String fields are
        // wrapped in single quotes.
        return "AppVersionModel{" +
                "appVersionID=" + appVersionID +
                ", versionName='" + versionName + '\'' +
                ", versionDesc='" + versionDesc + '\'' +
                ", versionUrl='" + versionUrl + '\'' +
                ", versionDate=" + versionDate +
                ", versionCode='" + versionCode + '\'' +
                ", avType=" + avType +
                ", isImportant=" + isImportant +
                '}';
    }
}
