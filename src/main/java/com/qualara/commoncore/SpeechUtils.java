/*
 * Singleton wrapper around the platform text-to-speech engine that speaks Chinese text on the
 * media stream. initSpeech creates the engine and the audio manager together, and every speak path
 * requests transient, duckable audio focus before queuing text. Focus loss stops speech and sets
 * wasInterrupted; ducking slows the rate to 0.7 instead. toConciseSpeech throttles repeated calls
 * by the effectiveTime window, and close releases the engine and focus so a later toSpeech(text,
 * boolean) can re-create it.
 */
package com.qualara.commoncore;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.qualara.commoncore.base.Utils;
import com.qualara.commoncore.log.Logger;

import java.io.File;
import java.util.Locale;

/**
 * 语音播报工具类
 * 支持：语音合成、生成wave音频、中断处理、语速控制
 */
public class SpeechUtils implements AudioManager.OnAudioFocusChangeListener {

    private TextToSpeech textToSpeech;
    private int audioFocusResult;
    private boolean wasInterrupted = false;
    private AudioManager audioManager;
    private static volatile SpeechUtils instance;
    /**
     * Throttle window in milliseconds for toConciseSpeech, compared against
     * SystemClock.uptimeMillis.
     */
    private long effectiveTime = 3500;
    /**
     * Uptime of the last call that toConciseSpeech let through; 0 until the first such call.
     */
    private long cacheTimestamp = 0;
    private String lastText = "";

    public static SpeechUtils getInstance() {
        // Every call takes the class lock, so at most one instance is created even under
        // concurrent first calls.
        synchronized (SpeechUtils.class) {
            if (instance == null) {
                instance = new SpeechUtils();
            }
        }
        return instance;
    }


    public void initSpeech() {
        if (textToSpeech == null) {
            // audioManager is assigned only here, together with the engine, so the speak methods
            // can rely on it once textToSpeech is non-null.
            audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
            // Engine setup is asynchronous: the language is set only when onInit later reports
            // SUCCESS.
            textToSpeech = new TextToSpeech(Utils.getApp(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // 设置语言
                        textToSpeech.setLanguage(Locale.CHINA);
                    } else {
                        Logger.e("SpeechUtils", "TTS语音初始化失败：" + status);
                    }
                }
            });
        }
    }

    public void setOnUtteranceProgressListener(UtteranceProgressListener onUtteranceProgressListener) {
        if (textToSpeech != null) {
            textToSpeech.setOnUtteranceProgressListener(onUtteranceProgressListener);
        }
    }


    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void toConciseSpeech(String text) {
        long curTimes = SystemClock.uptimeMillis();
        // With the default 3500: a call at uptime 10000 speaks and records 10000, a call at 12000
        // (gap 2000) is dropped, and one at 13600 (gap 3600) speaks. The timestamp is recorded
        // even if the engine is missing or focus is refused.
        if ((curTimes - cacheTimestamp) > effectiveTime) {
            cacheTimestamp = curTimes;
            toSpeech(text, false);
        }
    }

    public void setSpeechRate(int rate) {
        // Maps a tenths scale to a multiplier, e.g. 15 becomes 1.5; 3 becomes 0.3 and is raised to
        // 0.5, 25 becomes 2.5 and is lowered to 2.
        float speechRate = rate / 10f;
        setSpeechRate(speechRate);
    }


    public void setSpeechRate(float speechRate) {
        if (textToSpeech == null) {
            return;
        }
        if (speechRate < 0.5) {
            speechRate = 0.5f;
        }

        if (speechRate > 2) {
            speechRate = 2f;
        }

        Logger.e("SpeechUtils", "TTS设置语速：" + speechRate);
        textToSpeech.setSpeechRate(speechRate);
    }

    // 大量耗时文字播放
    public void toSpeech(String text, String utteranceId) {
        // Unlike toSpeech(String, boolean), a missing engine makes this a silent no-op.
        if (textToSpeech != null) {
            audioFocusResult = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,  // 媒体播放
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK); // 暂时获取，允许他人降低音量
            if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Logger.e("SpeechUtils", "获得音频焦点，开始播放");
                lastText = text;
                Bundle bundle = new Bundle();
                bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM,
                        AudioManager.STREAM_MUSIC);
                // This always queues and never initialises the engine. The caller's utteranceId is
                // passed to the progress listener.
                textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, bundle, utteranceId);
            } else {
                Logger.e("SpeechUtils", "无法获得音频焦点");
            }
        }

    }

    public void toSpeech(String text) {
        toSpeech(text, false);
    }

    public void toSpeech(String mSpeakerText, boolean immediately) {
        if (textToSpeech == null) {
            // The text is dropped on this call; the caller must speak again once the engine has
            // initialised.
            initSpeech();
            return;
        }

        audioFocusResult = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,  // 媒体播放
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK); // 暂时获取，允许他人降低音量

        if (audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.e("SpeechUtils", "获得音频焦点，开始播放");
            lastText = mSpeakerText;
            Bundle bundle = new Bundle();
            bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM,
                    AudioManager.STREAM_MUSIC);
            // immediately uses QUEUE_FLUSH, discarding any queued utterances; otherwise the text
            // is appended behind them.
            textToSpeech.speak(mSpeakerText, immediately ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, bundle, "");
        } else {
            Logger.e("SpeechUtils", "无法获得音频焦点");
        }
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        if (textToSpeech == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS: // 彻底被其他应用抢占焦点
                Logger.e("SpeechUtils", "音频焦点永久丢失");
                // 停止正在进行的播报
                if (textToSpeech.isSpeaking()) {
                    wasInterrupted = true;
                    textToSpeech.stop();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 暂时失去焦点（可恢复）
                Logger.e("SpeechUtils", "音频焦点暂时丢失（可能被无障碍服务打断）");
                if (textToSpeech.isSpeaking()) {
                    wasInterrupted = true;
                    textToSpeech.stop();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: // 允许混音（降低音量）
                Logger.e("SpeechUtils", "音频焦点暂时降低音量");
                if (textToSpeech.isSpeaking()) {
                    // Ducking is handled by slowing speech to 0.7 rather than lowering volume.
                    textToSpeech.setSpeechRate(0.7f);
                }
                break;

            case AudioManager.AUDIOFOCUS_GAIN:    // 重新获得焦点
                Logger.e("SpeechUtils", "重新获得音频焦点");
                if (wasInterrupted) {
                    wasInterrupted = false;
                    // 重新请求音频焦点
                    audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                } else {
                    // Resets the rate to 1.0, overriding any rate chosen through setSpeechRate.
                    textToSpeech.setSpeechRate(1.0f);
                }
                break;
        }
    }


    // 停止朗读
    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    // 关闭文本转语音
    public void close() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            // audioManager is kept, so a later initSpeech can create a new engine alongside it.
            audioManager.abandonAudioFocus(this);
            textToSpeech = null;
        }
    }


    // TTS 生成语音
    public void produceFile(String text) {
        // The name comes from the current wall-clock milliseconds, so calls in different
        // milliseconds write separate files.
        String speechFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wordDetect/" + System.currentTimeMillis() + ".wav";
        Log.i("ttsfile", "produceFile: " + speechFile);
        // The "file" utterance ID is what the registered progress listener receives for this
        // synthesis.
        textToSpeech.synthesizeToFile(text, null, new File(speechFile), "file");
    }

    // 获取tts实例
    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

}
