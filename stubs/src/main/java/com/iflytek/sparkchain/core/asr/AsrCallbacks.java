// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core.asr): receives speech recognition results and events.
package com.iflytek.sparkchain.core.asr;

public interface AsrCallbacks {
    void onResult(ASR.ASRResult result, Object usrTag);

    void onError(ASR.ASRError error, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onRecordVolume(double volume, int percent);
}
