package com.zg.ailookapp.test;

/**
 * MQTT 调试：本机客户端标识，用作 api/AI/GetChatMQTT 的 Topic
 */
public class MyMqttService {
    public static String CLIENTID = "ailook-app-debug";
}
