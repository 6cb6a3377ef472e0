/*
 * Serializable Wi-Fi snapshot: the current network name and IP, a settable connected flag, and the
 * scanned hotspot list. Because the nested hotspot class is Serializable too, the whole object
 * graph can be written with Java serialization, for example as an Intent extra.
 */
package com.zg.ailookapp.model;

import java.io.Serializable;
import java.util.List;

/**
 * 设备的 Wi-Fi 状态：当前网络名、IP、是否已连接及扫描到的列表
 */
public class WifiModel implements Serializable {
    private String name;
    private String ip;
    private boolean connect;
    private List<WifiInfoModel> wifilist;

    public WifiModel() {
    }

    /**
     * This constructor leaves connect false and wifilist null, so callers of getWifilist must
     * handle null.
     */
    public WifiModel(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public List<WifiInfoModel> getWifilist() {
        return wifilist;
    }

    /**
     * 一个 Wi-Fi 热点；security 为 "None" 表示开放网络
     */
    public static class WifiInfoModel implements Serializable {
        private String ssid;
        private int level;
        private String security;
        private boolean saved;

        /**
         * Hotspots built here have null security and saved set to false.
         */
        public WifiInfoModel(String ssid, int level) {
            this.ssid = ssid;
            this.level = level;
        }

        public String getSsid() {
            return ssid;
        }

        public int getLevel() {
            return level;
        }

        public String getSecurity() {
            return security;
        }

        public boolean isSaved() {
            return saved;
        }
    }
}
