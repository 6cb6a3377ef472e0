// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): a service event reported to LLMCallbacks.
package com.iflytek.sparkchain.core;

public class LLMEvent {
    private final int eventId;
    private final String eventMsg;

    LLMEvent(int eventId, String eventMsg) {
        this.eventId = eventId;
        this.eventMsg = eventMsg;
    }

    public int getEventID() {
        return eventId;
    }

    public String getEventMsg() {
        return eventMsg;
    }
}
