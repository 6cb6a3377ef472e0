/*
 * Parses one line of a streamed reply: a status code and message, plus an obj with a chunk of text
 * and its state.
 */
package com.zg.ailookapp.test;

/**
 * 流式对话的一行：{"code","message","obj":{"content","state"}}，state 为 1 表示最后一段
 */
public class StreamChatBean {
    private String code;
    private String message;
    private ObjBean obj;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String content;
        /**
         * A value of 1 marks the final chunk; callers join the content values until it arrives.
         */
        private int state;

        public String getContent() {
            return content;
        }

        public int getState() {
            return state;
        }
    }
}
