/*
 * A place name and a single coordinate string, both fixed by the constructor and readable through
 * getters.
 */
package com.zg.ailookapp.model;

/**
 * 发给设备的常用地点（蓝牙 9）：名称与 "lat,lng" 坐标
 */
public class NavLocModel {
    private String name;
    private String latlng;

    public NavLocModel(String name, String latlng) {
        this.name = name;
        this.latlng = latlng;
    }

    public String getName() {
        return name;
    }

    public String getLatlng() {
        return latlng;
    }
}
