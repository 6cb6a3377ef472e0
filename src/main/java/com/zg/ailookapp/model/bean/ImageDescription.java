/*
 * Mutable chat message with role, type and content, where content carries either text or image
 * data according to type. ImageMessage builds on it, and the no-argument constructor lets an
 * instance be created empty and filled through setters.
 */
package com.zg.ailookapp.model.bean;

/**
 * 对话消息：role 为 user/assistant/system，type 为 text 或 image（Base64 或 URL）
 */
public class ImageDescription {
    private String role;
    private String type;
    private String content;

    public ImageDescription() {
    }

    /**
     * The arguments come in the order role, content, type, which is not the order the fields are
     * declared in.
     */
    public ImageDescription(String role, String content, String type) {
        this.role = role;
        this.content = content;
        this.type = type;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
