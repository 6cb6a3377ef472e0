/*
 * Runs a spoken conversation loop. The recognizer hears one utterance, and the recognized text is
 * added to a ChatContext and sent with the history to getChat. The reply is spoken through
 * TTSHelper, whose completion callback starts listening again on the UI thread. The running flag
 * gates both listen and say, so stop breaks the loop at whichever step it has reached. init must
 * run before start; the context keeps growing for the life of this object, and release destroys
 * the recognizer.
 */
package com.zg.ailookapp.fragment.ai.ete;

import android.app.Activity;
import android.os.Bundle;

import com.example.libasr.JsonParser;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.qualara.commoncore.GsonUtils;
import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.xuexiang.xrouter.utils.TextUtils;
import com.zg.ailookapp.R;
import com.zg.ailookapp.http.Api;
import com.zg.ailookapp.http.ApiObserver;
import com.zg.ailookapp.http.bean.BaseResponse;
import com.zg.ailookapp.model.bean.ChatContext;
import com.zg.ailookapp.utils.TTSHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 语音通话（端到端）：麦克风听写一句话 → 连同上下文问 AI（GetChat）→ 播报回答 → 再听下一句，
 * 直到 stop。上下文在一次通话内保留。
 */
public class EteHelper {
    private static final String UTTERANCE = "ete";
    private final Activity activity;
    private final ChatContext chat = new ChatContext();
    private SpeechRecognizer recognizer;
    /**
     * True between start and stop; it is checked before each listening session and before each
     * spoken reply.
     */
    private boolean running;

    public EteHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        // Creates the speech SDK utility with the app id from resources only if none exists yet.
        if (SpeechUtility.getUtility() == null) {
            SpeechUtility.createUtility(activity, "appid=" + activity.getString(R.string.app_id));
        }
        recognizer = SpeechRecognizer.createRecognizer(activity, null);
        // Recognizer settings: audio source 1, Mandarin Chinese, and JSON results, which the
        // listener parses with JsonParser.
        recognizer.setParameter("audio_source", "1");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("result_type", "json");
        // The system prompt, with the saved city or a default city, is added once per init call.
        chat.addSystemTextMessage("你是一名专门服务于盲人的助理机器人，你的名字叫小路，正在和用户语音通话。你当前的位置在"
                + SPUtils.getInstance().getString("city", "烟台市") + "。输出内容尽量简短，且符合日常交流口语。");
    }

    /** 开始（或继续）通话：打开麦克风听下一句。 */
    public void start() {
        running = true;
        listen();
    }

    /** 暂停通话：停止听写和播报。 */
    public void stop() {
        running = false;
        if (recognizer != null) {
            // Cancels any recognition in progress and stops speech; a getChat reply still in
            // flight later reaches say, which returns because running is false.
            recognizer.cancel();
        }
        TTSHelper.getInstance().stop();
    }

    public void release() {
        // Stops first so the loop cannot restart, then destroys the recognizer and nulls it, so
        // any later listen call returns early.
        stop();
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private void listen() {
        // Returns without starting when stopped, released or already listening, so repeated
        // triggers from TTS completion or from errors cannot open a second session.
        if (!running || recognizer == null || recognizer.isListening()) {
            return;
        }
        recognizer.startListening(listener);
    }

    private void ask(String question) {
        // Each question adds two system messages before the user message, the current time and a
        // no-markdown rule, so history grows by three entries per turn plus one per successful
        // answer.
        chat.addSystemTextMessage("现在时间是" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        chat.addSystemTextMessage("生成的答案，不能包含markdown格式的任何内容。");
        chat.addUserTextMessage(question);
        Api.getInstance().getChat(chat.getImgHistory(), 2).subscribe(new ApiObserver<String>() {
            @Override
            protected void onSuccess(String o) {
                BaseResponse response = GsonUtils.fromJson(o, BaseResponse.class);
                // On success, obj is cast to String and used as the answer; otherwise the server
                // message is spoken instead and is not added to history.
                String answer = response.isSuccess() ? (String) response.getObj() : response.getMessage();
                if (response.isSuccess()) {
                    chat.addAssistantImgMessage(answer);
                }
                say(answer);
            }

            @Override
            protected void onFailure(SmoothHttpThrowable error) {
                // Failures are spoken too, and because say's completion restarts listening, the
                // loop keeps going after a network error.
                say(error.getMessage());
            }
        });
    }

    private void say(String text) {
        if (!running) {
            return;
        }
        // The completion callback goes through runOnUiThread before listen, so the recognizer is
        // restarted on the main thread.
        TTSHelper.getInstance().speech(text, UTTERANCE, () -> activity.runOnUiThread(this::listen));
    }

    private final RecognizerListener listener = new RecognizerListener() {
        // Collects the partial results of one utterance; it is cleared when the last part arrives
        // or when an error occurs.
        private final StringBuilder text = new StringBuilder();

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            text.append(JsonParser.parseIatResult(result.getResultString()));
            // The sentence is used only when isLast arrives; text that trims to empty reopens the
            // microphone instead of asking.
            if (isLast) {
                String question = text.toString().trim();
                text.setLength(0);
                if (TextUtils.isEmpty(question)) {
                    listen();
                } else {
                    ask(question);
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            // An error discards partial text and tries to listen again, still subject to the
            // running check.
            text.setLength(0);
            listen();
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
