/*
 * Mutable holder for a navigation state: a numeric status, destination and current coordinates as
 * text, and two descriptive strings.
 */
package com.zg.ailookapp.model;

/**
 * With no constructor declared, navState starts at 0 and every string field at null until its
 * setter runs.
 */
public class NaviStateModel {
    private int navState;//导航状态
    private String latlng;//导航目的地坐标
    private String loclatlng;//雷神当前位置坐标
    private String notes;//导航描述
    private String desc;//状态信息


    public int getNavState() {
        return navState;
    }

    public void setNavState(int navState) {
        this.navState = navState;
    }

    public String getLoclatlng() {
        return loclatlng;
    }

    public void setLoclatlng(String loclatlng) {
        this.loclatlng = loclatlng;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
