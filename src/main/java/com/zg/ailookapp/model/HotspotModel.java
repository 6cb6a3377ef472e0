/*
 * Holds the address, port, name and password of a hotspot, set together through the constructor
 * and changeable one by one through setters.
 */
package com.zg.ailookapp.model;

public class HotspotModel {
    private String ip;//热点IP
    private int port;//热点端口
    private String hotspotName;//热点名称
    private String hotspotPwd;//热点密码

    /**
     * Stores each argument as given, with no check on the port range or on null strings.
     */
    public HotspotModel(String ip, int port, String hotspotName, String hotspotPwd) {
        this.ip = ip;
        this.port = port;
        this.hotspotName = hotspotName;
        this.hotspotPwd = hotspotPwd;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    public String getHotspotPwd() {
        return hotspotPwd;
    }

    public void setHotspotPwd(String hotspotPwd) {
        this.hotspotPwd = hotspotPwd;
    }
}
