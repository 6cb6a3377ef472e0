/*
 * One peripheral with name, MAC and connected flag, and no setters in this class.
 */
package com.zg.ailookapp.model;

import com.qualara.commoncore.GsonUtils;

/**
 * 设备上报的蓝牙外设（标签 7 列表、标签 41 单个）：名称、MAC、是否已连接
 */
public class BluetoothModel {
    private String name;
    private String mac;
    private boolean connect;

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public boolean isConnect() {
        return connect;
    }

    /** 连接指令（标签 42）的内容：本外设的 JSON */
    public String getJson() {
        // Serializes this whole object, so all three fields go into the command text.
        return GsonUtils.toJson(this);
    }
}
