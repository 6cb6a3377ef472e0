/*
 * Network status with a type code, a network name and an IP; the class has no constructor or
 * setters, only getters.
 */
package com.zg.ailookapp.model;

/**
 * 设备网络状态（蓝牙标签 6）：netType 6 为 Wi-Fi
 */
public class NetModel {
    private int netType;
    private String name;
    private String ip;

    public int getNetType() {
        return netType;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }
}
