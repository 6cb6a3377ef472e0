// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): creates text and image-understanding models.
package com.iflytek.sparkchain.core;

public class LLMFactory {
    private LLMFactory() {
    }

    public static LLM textGeneration(LLMConfig config, Memory memory) {
        return new LLM(config, memory, false);
    }

    public static LLM imageUnderstanding(LLMConfig config, Memory memory) {
        return new LLM(config, memory, true);
    }
}
