package com.zg.ailookapp.utils;

import com.qualara.commoncore.SpeechUtils;

/**
 * 文字转语音：委托给 SpeechUtils
 */
public class TTSHelper {
    private static volatile TTSHelper instance;

    public static TTSHelper getInstance() {
        if (instance == null) {
            synchronized (TTSHelper.class) {
                if (instance == null) {
                    instance = new TTSHelper();
                }
            }
        }
        return instance;
    }

    public void init() {
        SpeechUtils.getInstance().initSpeech();
    }

    /**
     * @param interrupt true 时打断正在播报的内容
     */
    public void speech(String text, boolean interrupt) {
        SpeechUtils.getInstance().toSpeech(text, interrupt);
    }

    public void conciseSpeech(String text) {
        SpeechUtils.getInstance().toConciseSpeech(text);
    }

    public void close() {
        SpeechUtils.getInstance().close();
    }
}
