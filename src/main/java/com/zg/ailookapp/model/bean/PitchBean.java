/*
 * Holds a current and an old string value; both start null and are stored and read independently.
 */
package com.zg.ailookapp.model.bean;

public class PitchBean {

    private String data;

    private String oldData;


    public void setOldData(String oldData) {
        this.oldData = oldData;
    }

    public String getOldData() {
        return oldData;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
