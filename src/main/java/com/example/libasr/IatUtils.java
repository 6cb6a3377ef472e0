/*
 * Wraps the MSC SpeechRecognizer in a lazily created, process-wide instance and offers live
 * microphone dictation, single-buffer recognition and three file or byte recognition variants.
 * init must run first: it registers the appid from resources, creates the recognizer and applies
 * setParam. Every entry point reapplies setParam and then overrides source-specific parameters
 * before startListening. Microphone sessions switch the audio mode to in-communication and take
 * transient focus, and the shared listener restores both on the last result or on error. Sessions
 * without a file callback send each parsed chunk to iResponse. Sessions with a pending fileConvert
 * collect chunks in stringBuilder and deliver the joined text once isLast is true.
 */
package com.example.libasr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MSC 语音听写 SDK 封装
 */
public class IatUtils {

    private static final String TAG = "IatUtils";

    /**
     * The JVM initialises this nested class once and thread-safely on the first getInstance call.
     */
    private static class Holder {
        private static final IatUtils INSTANCE = new IatUtils();
    }

    public static IatUtils getInstance() {
        return Holder.INSTANCE;
    }

    private IatUtils() {}

    private Context context;
    private AudioManager audioManager;
    /**
     * Rebuilt by each requestAudioFocus call on API 26 and above, so abandonAudioFocus can release
     * that same request object.
     */
    private AudioFocusRequest focusRequest;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private SpeechRecognizer mIat;
    // 引擎类型
    private String mEngineType = "cloud";
    /**
     * languageEntries holds display labels and languageValues holds the codes. They are parallel
     * arrays: the dialog index picks the code, so both arrays need the same order and length.
     */
    private String[] languageEntries;

    private String[] languageValues;

    private IResponse iResponse;
    private String language = "zh_cn";
    // 结果反馈类型(json,plain)
    private String resultType = "json";
    private int vadBos = 1000;
    private int vadEos = 1000;
    private int punc = 0;
    /**
     * This field is shared by every entry point and holds the return code of the most recent
     * startListening call.
     */
    int ret = 0; // 函数调用返回值

    /**
     * The context is stored as given and used later for resources and the recognizer. setParam
     * runs last because it dereferences the mIat that initParam creates.
     */
    public void init(Context context) {
        this.context = context;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Focus changes are ignored; the listener serves only to identify the focus request when
        // abandoning it.
        focusListener = focusChange -> {}; // 空实现

        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.app_id));

        initParam();
        setParam();
    }

    /**
     * The recognizer's init result code is delivered to mInitListener rather than returned here.
     */
    public void initParam() {
        // 初始化语种列表
        languageEntries = context.getResources().getStringArray(R.array.iat_language_entries);
        languageValues = context.getResources().getStringArray(R.array.iat_language_value);
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);

    }

    /**
     * Every common parameter is rewritten from the fields, so each entry point calls this first
     * and then overrides what it needs. For example, recognizeFile forces asr_ptt to "1" whatever
     * punc holds.
     */
    public void setParam() {
        Log.i(TAG, "setParam: " + (mIat == null));
        // 设置音频来源为麦克风
        mIat.setParameter("audio_source", "1");

        // 请求音频焦点，并设置听写引擎
        mIat.setParameter("request_audio_focus", "true");
        mIat.setParameter("params", null);
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", resultType);

        // 设置语言
        if (language.equals("zh_cn")) {
            // Only zh_cn also sets accent to mandarin; any other code is passed to the recognizer
            // unchanged.
            Log.e(TAG,"language = " + language);
            // 设置语言
            mIat.setParameter("language", "zh_cn");

            // 设置语言区域
            mIat.setParameter("accent", "mandarin");
        } else {
            mIat.setParameter("language", language);
        }
        Log.e(TAG,"last language:"+mIat.getParameter("language"));

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        //取值范围{1000～10000}
        mIat.setParameter("vad_bos", String.valueOf(vadBos));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        //取值范围{1000～10000}
        mIat.setParameter("vad_eos", String.valueOf(vadEos));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", String.valueOf(punc));
    }

    //此程序没有使用ui，直接开始录音
    public void recognize() {
        // Parameters are reapplied so that setter or language changes since the last session take
        // effect.
        setParam();
        // The listener restores MODE_NORMAL and abandons focus when the session ends, and stop()
        // when it cancels the session.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // 请求音频焦点
        requestAudioFocus();

        mIat.setParameter("KEY_REQUEST_FOCUS", "true");

        // 开始听写
        if ((ret = mIat.startListening(mRecognizerListener)) != 0) {
            showTip("听写失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        } else {
            showTip("请开始说话…");
        }
    }

    public void stop() {
        // When nothing is listening this does nothing, and mode and focus are left to the listener
        // callbacks.
        if (mIat != null && mIat.isListening()) {
            // 停止录音
            mIat.stopListening();
            mIat.cancel();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            abandonAudioFocus();
        }
    }


    public void cancel() {
        // 取消识别
        if (mIat != null) {
            // Unlike stop, cancel does not touch the audio mode or focus.
            mIat.cancel();
        }
    }

    public void release() {
        if (mIat != null) {
            // 取消识别
            mIat.cancel();
            // 销毁识别对象
            mIat.destroy();
        }
    }

    /**
     * mIat is dereferenced without a null check, so init must have run first.
     */
    public boolean isListening() {
        // 是否正在听写
        return mIat.isListening();
    }


    public void setVadBos(int vadBos) {
        // The value is both stored for later setParam calls and pushed to the live recognizer at
        // once; this requires init first.
        this.vadBos = vadBos;
        mIat.setParameter("vad_bos", String.valueOf(vadBos));
    }

    public void setVadEos(int vadEos) {
        this.vadEos = vadEos;
        mIat.setParameter("vad_eos", String.valueOf(vadEos));
    }

    public void setPunc(int punc) {
        this.punc = punc;
        mIat.setParameter("asr_ptt", String.valueOf(punc));
    }

    /**
     * 选择识别语种
     */
    private void setLanguage(View view) {
        new AlertDialog.Builder(view.getContext()).setTitle("语种语言种类")
                .setSingleChoiceItems(languageEntries, 0,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen code is stored in language, which setParam sends at
                                // the next session.
                                language = languageValues[which];
                                dialog.dismiss();
                            }
                        }).show();
        mIat.setParameter("language", language);
    }

    private void showTip(String msg) {

    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // A non-zero init code is only logged and passed to showTip; no listener is told.
            if (code != 0) {
                showTip("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG, "onError " + error.getPlainDescription(true));

            showTip(error.getPlainDescription(true));
            // Any session using this listener gets its normal mode and focus back here before
            // iResponse is told of the error.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            abandonAudioFocus();
            if (iResponse != null) {
                iResponse.error(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            // The last result of any source restores normal mode and releases focus.
            if (isLast) {
                Log.d(TAG, "onResult 结束");
                audioManager.setMode(AudioManager.MODE_NORMAL);
                abandonAudioFocus();
            }
            // Results are handled only when resultType is json; file results are joined until
            // isLast.
            if (resultType.equals("json")) {
                // A pending fileConvert, set by the three-argument path or the byte variant,
                // selects the accumulating overload; otherwise each chunk is handled on its own.
                if (fileConvert != null) {
                    printResult(results, isLast);
                } else {
                    printResult(results);
                }
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            showTip("当前正在说话，音量大小 = " + volume + " 返回音频数据 = " + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (fileConvert != null) {
            if (fileConvert != null) {
                fileConvert.result(text);
                fileConvert = null;

            }
            return;
        }

        // Empty parsed text starts a new microphone session rather than reporting anything, so a
        // silent session loops back into listening.
        if (TextUtils.isEmpty(text)){
            recognize();
            return;
        }

        if (iResponse != null) {
            // Every non-empty chunk, intermediate or last, reaches iResponse as a separate result
            // call.
            iResponse.result(text);
        }
        Log.i(TAG, "printResult: " + text);
    }


    /**
     * Collects chunks for the recognizeFile methods, which replace it at each start.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Called by the file recognition listeners; fileConvert gets the
     * joined text once isLast is true.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());
        Log.i(TAG, "printResult: " + text + "\t isLast=" + isLast);
        // Every chunk is appended, even when isLast is false. For example, chunks "你好" and "世界"
        // are delivered as "你好世界" on the last one.
        stringBuilder.append(text);
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no fileConvert nothing is delivered, and the text stays in stringBuilder until the
        // next recognizeFile replaces it.
        if (fileConvert != null) {
            if (isLast) {
                if (fileConvert != null) {
                    fileConvert.result(stringBuilder.toString());
                    fileConvert = null;
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    abandonAudioFocus();
                }

            }
            return;
        }
    }

    /**
     * 直接传入识别的音频流，以非流式方式上传
     */
    public void recognizeStream(byte[] data) {
        setParam();
        // Audio source "-1" lets the buffer be supplied through writeAudio. The buffer is written
        // in one call and stopListening ends input, so results come back through
        // mRecognizerListener.
        mIat.setParameter("audio_source", "-1");
        // 开始听写
        if ((ret = mIat.startListening(mRecognizerListener)) != 0) {
            showTip("识别失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            return;
        }
        mIat.writeAudio(data, 0, data.length);
        mIat.stopListening();
    }

    public void recognizeFile(String path, FileConvert fileConvert, String language) {
        // A fresh builder keeps earlier text out of this result. The overrides after setParam take
        // precedence over the stored fields, including the language argument.
        stringBuilder = new StringBuilder();
        this.fileConvert = fileConvert;
        setParam();
        mIat.setParameter("language", language);
        mIat.setParameter("asr_ptt", "1");
        mIat.setParameter("vad_enable", "0");
        mIat.setParameter("audio_source", "-2");
        mIat.setParameter("asr_source_path", path);

        // fileConvert is cleared before its error call, so a failed start leaves no callback
        // pending for later sessions.
        if ((ret = mIat.startListening(mRecognizerListener)) != 0) {
            showTip("识别失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            this.fileConvert = null;
            if (fileConvert != null) {
                fileConvert.error("识别失败,错误码：" + ret);
            }
            return;
        }
        // The file is read synchronously on the caller's thread in 1280-byte chunks, and only len
        // bytes of the last chunk are sent.
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(path));
            byte[] bufs = new byte[1280];
            int len;
            while ((len = fileInputStream.read(bufs)) != -1) {
                mIat.writeAudio(bufs, 0, len);
            }
            fileInputStream.close();
            mIat.stopListening();
        } catch (IOException e) {
            // Cancelling on a read error ends the session, so no final result arrives.
            mIat.cancel();
            showTip("读取音频流失败");
        }
    }
    public void recognizeFile(String path, FileConvert fileConvert) {
        stringBuilder = new StringBuilder();
        this.fileConvert = fileConvert;
        // This variant writes audio only from onBeginOfSpeech, after the recognizer reports it is
        // ready.
        setParam();
        mIat.setParameter("asr_ptt", "1");
        mIat.setParameter("audio_source", "-2");
        mIat.setParameter("asr_source_path", path);
        mIat.setParameter("vad_enable", "0");
        // This listener sends results to the two-argument printResult, and errors to showTip and fileConvert.
        if ((ret = mIat.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            @Override
            public void onBeginOfSpeech() {
                // try-with-resources closes the stream on both paths. A 3000-byte file is written
                // as 1280, 1280, then 440 bytes.
                try (FileInputStream fileInputStream = new FileInputStream(new File(path))) {
                    byte[] bufs = new byte[1280];
                    int len;
                    while ((len = fileInputStream.read(bufs)) != -1) {
                        mIat.writeAudio(bufs, 0, len);
                    }
                } catch (IOException e) {
                    mIat.cancel();
                    showTip("读取音频流失败");
                    // Returning here skips stopListening because the session was already
                    // cancelled.
                    return;
                }
                mIat.stopListening();
            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                printResult(recognizerResult, isLast);
            }

            @Override
            public void onError(SpeechError speechError) {
                showTip("识别错误：" + speechError.getErrorCode());
                // The qualified name reaches the outer field, since this anonymous listener has no
                // fileConvert of its own.
                if (IatUtils.this.fileConvert != null) {
                    IatUtils.this.fileConvert.error(speechError.getPlainDescription(true));
                    IatUtils.this.fileConvert = null;
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        })) != 0) {
            // This is the same start-failure handling as the other variants: the pending callback
            // is cleared, then given the error code.
            showTip("startListening 失败，错误码：" + ret);
            this.fileConvert = null;
            if (fileConvert != null) {
                fileConvert.error("识别失败,错误码：" + ret);
            }
        }
    }

    /**
     * The byte variant sets fileConvert, so mRecognizerListener takes the accumulating path and
     * delivers the joined text on isLast.
     */
    public void recognizeFile(byte[] datas, FileConvert fileConvert) {
        stringBuilder = new StringBuilder();
        this.fileConvert = fileConvert;
        setParam();
        mIat.setParameter("audio_source", "-1");
        // 开始听写
        if ((ret = mIat.startListening(mRecognizerListener)) != 0) {
            showTip("识别失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            this.fileConvert = null;
            if (fileConvert != null) {
                fileConvert.error("识别失败,错误码：" + ret);
            }
            return;
        }
        // One write, then stopListening(). Results go through mRecognizerListener, so fileConvert
        // receives the joined text.
        mIat.writeAudio(datas, 0, datas.length);
        mIat.stopListening();
    }

    /**
     * fileConvert is shared by all file and byte variants. Each start replaces it, and it is
     * cleared on delivery, on a failed start, and on error in the two-argument listener.
     */
    private FileConvert fileConvert;

    public void setiResponse(IResponse iResponse) {
        this.iResponse = iResponse;
    }

    public interface IResponse {
        void error(String result);

        void result(String result);
    }

    public interface FileConvert {
        void error(String result);

        void result(String result);
    }

    /**
     * Both branches ask for transient gain. API 26 and above use a stored AudioFocusRequest with
     * speech attributes, while older versions use the stream-based call on the voice-call stream.
     */
    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();

            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();

            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus() {
        // If no request was built, the listener-based abandon call is used even on API 26 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
