// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): one piece of an answer (status 0 first, 1 middle, 2 last).
package com.iflytek.sparkchain.core;

public class LLMResult {
    private final String content;
    private final int status;

    LLMResult(String content, int status) {
        this.content = content;
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }
}
