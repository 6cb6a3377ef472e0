/*
 * Request object for image chat, built in parts and then serialized: set the header, a
 * ParameterBean holding a ChatBean, and a PayloadBean holding a MessageBean with the message list.
 * There are only setters and constructors, no getters, so the object is only filled and written
 * out. Any part that is never set stays null.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

/**
 * 星火图片理解的请求：header（appId、用户 uid）、parameter.chat（模型与采样参数）、
 * payload.message.text（含图片与问答的上下文）。
 */
public class SparkImageChatContext {
    private HeaderBean header;
    private ParameterBean parameter;
    private PayloadBean payload;

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public void setParameter(ParameterBean parameter) {
        this.parameter = parameter;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class HeaderBean {
        /**
         * Final and set once in the constructor; the snake_case field names differ from the
         * camelCase constructor parameters.
         */
        private final String app_id;
        private final String uid;

        public HeaderBean(String appId, String uid) {
            this.app_id = appId;
            this.uid = uid;
        }
    }

    public static class ParameterBean {
        private ChatBean chat;

        public void setChat(ChatBean chat) {
            this.chat = chat;
        }

        public static class ChatBean {
            private final String domain;
            private final double temperature;
            private final int max_tokens;
            private final int top_k;

            /**
             * Sampling settings for one request: model domain, temperature, the max_tokens reply
             * limit and top_k.
             */
            public ChatBean(String domain, double temperature, int maxTokens, int topK) {
                this.domain = domain;
                this.temperature = temperature;
                this.max_tokens = maxTokens;
                this.top_k = topK;
            }
        }
    }

    public static class PayloadBean {
        private MessageBean message;

        public void setMessage(MessageBean message) {
            this.message = message;
        }
    }

    public static class MessageBean {
        /**
         * The conversation context in order, each entry an ImageMessage whose type marks it as
         * text or image.
         */
        private List<ImageMessage> text;

        public void setText(List<ImageMessage> text) {
            this.text = text;
        }
    }
}
