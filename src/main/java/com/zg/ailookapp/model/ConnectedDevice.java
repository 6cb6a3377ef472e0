/*
 * Battery percentage and charging state, both set only by the constructor; the class has no
 * setters.
 */
package com.zg.ailookapp.model;

/**
 * 设备电量（蓝牙标签 5："电量@充电状态"），以 JSON 缓存在 SP "tmp_battery"
 */
public class ConnectedDevice {
    /** 电量百分比 */
    private int battery;
    /** 1 为充电中 */
    private int state;

    public ConnectedDevice(int battery, int state) {
        this.battery = battery;
        this.state = state;
    }

    public int getBattery() {
        return battery;
    }

    public int getState() {
        return state;
    }
}
