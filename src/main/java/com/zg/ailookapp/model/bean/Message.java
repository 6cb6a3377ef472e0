/*
 * Immutable text message of a role and its content, both set only through the constructor.
 */
package com.zg.ailookapp.model.bean;

/**
 * 文本对话消息
 */
public class Message {
    private String role;
    private String content;

    public Message(String role, String content) {
        this.role = role;
        this.content = content;
    }

    public String getRole() {
        return role;
    }

    public String getContent() {
        return content;
    }
}
