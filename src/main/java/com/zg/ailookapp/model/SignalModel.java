package com.zg.ailookapp.model;

/**
 * 设备 GPS 信号（蓝牙 52）：state 0 为信号弱，latlng 为设备当前位置 "lat,lng"
 */
public class SignalModel {
    private int state;
    private String latlng;

    public int getState() {
        return state;
    }

    public String getLatlng() {
        return latlng;
    }
}
