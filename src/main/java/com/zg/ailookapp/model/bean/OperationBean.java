/*
 * Mutable data holder for one item: an int id, a title, an int purpose code, a date-time kept as
 * an unparsed string, a file URL and text content. Each getter returns the field exactly as its
 * setter stored it. Nothing is validated or converted, so unset strings stay null and unset ints
 * stay 0.
 */
package com.zg.ailookapp.model.bean;

public class OperationBean {

    private int operatingShowID;
    private String osTitle;
    private int osPurpose;
    private String osDateTime;
    private String osFileUrl;
    private String osContent;

    public int getOperatingShowID() {
        return operatingShowID;
    }

    public void setOperatingShowID(int operatingShowID) {
        this.operatingShowID = operatingShowID;
    }

    public String getOsTitle() {
        return osTitle;
    }

    public void setOsTitle(String osTitle) {
        this.osTitle = osTitle;
    }

    public int getOsPurpose() {
        return osPurpose;
    }

    public void setOsPurpose(int osPurpose) {
        this.osPurpose = osPurpose;
    }

    public String getOsDateTime() {
        return osDateTime;
    }

    public void setOsDateTime(String osDateTime) {
        this.osDateTime = osDateTime;
    }

    public String getOsFileUrl() {
        return osFileUrl;
    }

    public void setOsFileUrl(String osFileUrl) {
        this.osFileUrl = osFileUrl;
    }

    public String getOsContent() {
        return osContent;
    }

    public void setOsContent(String osContent) {
        this.osContent = osContent;
    }
}
