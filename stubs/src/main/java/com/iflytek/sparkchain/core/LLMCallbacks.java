// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): receives an LLM's answers, events and errors.
package com.iflytek.sparkchain.core;

public interface LLMCallbacks {
    void onLLMResult(LLMResult result, Object usrContext);

    void onLLMEvent(LLMEvent event, Object usrContext);

    void onLLMError(LLMError error, Object usrContext);
}
