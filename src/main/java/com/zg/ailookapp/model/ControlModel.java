/*
 * Mutable pair of a tag string and a data string, with a toString that renders both in a quoted,
 * brace-delimited form.
 */
package com.zg.ailookapp.model;

public class ControlModel {
    private String msgTag;//指令
    private String msg;//数据

    public ControlModel(String msgTag, String msg) {
        this.msgTag = msgTag;
        this.msg = msg;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Values are not escaped, so a quote inside msg shows up verbatim, and null prints as
        // 'null'.
        return "{" +
                "msgTag:'" + msgTag + '\'' +
                ",msg:'" + msg + '\'' +
                '}';
    }
}
