/*
 * Both fields are mutable, so an entry can be built empty and filled with setters.
 */
package com.zg.ailookapp.model.bean;

/**
 * 文字识别历史的一条：图片路径和识别出的文字。
 */
public class WordDetectBean {
    private String path;
    private String answer;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
