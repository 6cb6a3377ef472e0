package com.zg.ailookapp.test;

/**
 * One piece of a streamed chat answer (GetChatStream): obj.content is the text of the piece,
 * obj.state 0 while more follow and another value on the last one.
 */
public class StreamChatBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String content;
        private int state;

        public String getContent() {
            return content;
        }

        public int getState() {
            return state;
        }
    }
}
