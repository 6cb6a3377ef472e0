/*
 * Immutable pair of a tool's title and an int icon value; both are set only through the
 * constructor.
 */
package com.zg.ailookapp.model.bean;

/**
 * 常用工具：名称与图标
 */
public class CommonToolBean {
    private String title;
    private int image;

    public CommonToolBean(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
