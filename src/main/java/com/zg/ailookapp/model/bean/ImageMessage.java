/*
 * Adds nothing but constructors, so every message is built fully at once.
 */
package com.zg.ailookapp.model.bean;

/**
 * 与 ImageDescription 相同的对话消息，按构造参数创建，type 默认为 text
 */
public class ImageMessage extends ImageDescription {

    public ImageMessage(String role, String content) {
        // Delegates to the three-argument form with "text", so omitting the type makes a text
        // message.
        this(role, content, "text");
    }

    public ImageMessage(String role, String content, String type) {
        super(role, content, type);
    }
}
