package com.zg.ailookapp.utils;

import android.speech.tts.UtteranceProgressListener;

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

    public void speech(String text) {
        speech(text, false);
    }

    /**
     * 排队播报 text，读完（utteranceId 的 onDone）后在播报线程上执行 done。
     */
    public void speech(String text, String utteranceId, Runnable done) {
        SpeechUtils.getInstance().setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
            }

            @Override
            public void onDone(String id) {
                if (utteranceId.equals(id) && done != null) {
                    done.run();
                }
            }

            @Override
            public void onError(String id) {
            }
        });
        SpeechUtils.getInstance().toSpeech(text, utteranceId);
    }

    public void stop() {
        SpeechUtils.getInstance().stop();
    }

    public void conciseSpeech(String text) {
        SpeechUtils.getInstance().toConciseSpeech(text);
    }

    public void close() {
        SpeechUtils.getInstance().close();
    }
}
