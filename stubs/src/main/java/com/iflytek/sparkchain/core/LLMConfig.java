// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): model settings for LLMFactory.
package com.iflytek.sparkchain.core;

public class LLMConfig {
    String domain;

    private LLMConfig() {
    }

    public static LLMConfig builder() {
        return new LLMConfig();
    }

    public LLMConfig domain(String domain) {
        this.domain = domain;
        return this;
    }
}
