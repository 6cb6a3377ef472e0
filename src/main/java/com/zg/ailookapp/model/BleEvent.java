/*
 * Event carrying an int code, a message and an optional ControlModel. The no-argument constructor
 * leaves code 0 and message null. The two-argument one sets code and message and leaves
 * controlModel null until setControlModel is called. toString prints all three fields.
 */
package com.zg.ailookapp.model;

/**
 * 蓝牙服务发出的事件（连接、断开、消息、提示），也用于解析设备回复的 JSON {"code","message"}
 */
public class BleEvent {
    private int code;
    private String message;
    private ControlModel controlModel;

    public BleEvent() {
    }

    public BleEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ControlModel getControlModel() {
        return controlModel;
    }

    public void setControlModel(ControlModel controlModel) {
        this.controlModel = controlModel;
    }

    @Override
    public String toString() {
        return "BleEvent{code=" + code + ", message='" + message + "', controlModel=" + controlModel + "}";
    }
}
