/*
 * Wraps one SparkChain ASR session in a lazily created, process-wide instance and offers three
 * ways to recognise speech: live microphone, an in-memory PCM buffer, or a PCM file. init must run
 * first, because it builds the ASR object, registers mInternalCb and initialises the SDK. Each
 * entry point then calls prepareConfig and starts a session under a time-stamped id; the buffer
 * and file entries also write audio and stop. The SDK callback posts results and errors to the
 * main thread. Status 0 and 1 go to mIResponse, and status 2 goes to the pending mFileConvert if
 * one is set, otherwise to mIResponse. mRunning is shared by the entry points, the file reader
 * thread and the callbacks.
 */
package com.example.libasr;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iflytek.sparkchain.core.LogLvl;
import com.iflytek.sparkchain.core.SparkChain;
import com.iflytek.sparkchain.core.SparkChainConfig;
import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AsrCallbacks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SparkChain 语音识别 SDK 封装
 */
public class IatSparkUtils {

    private static final String TAG = "IatUtils";

    /*--------------------------------- 单例 ---------------------------------*/
    private static class Holder { private static final IatSparkUtils INSTANCE = new IatSparkUtils(); }
    public static IatSparkUtils getInstance() { return Holder.INSTANCE; }
    private IatSparkUtils() {}

    /*--------------------------------- 依赖 ---------------------------------*/
    private Context        mContext;
    private AudioManager   mAudioManager;
    private ASR            mAsr;
    /**
     * mIResponse receives partial results, final results without a file callback, and every tip
     * message through error().
     */
    private IResponse      mIResponse;
    /**
     * Holds at most one pending file callback; it is cleared after its final result, its error, or
     * a failed start.
     */
    private FileConvert    mFileConvert;

    /*--------------------------------- 识别参数 ---------------------------------*/
    private String mLanguage  = "zh_cn";     // "zh_cn" / "en_us" / ...
    private String mResultType= "json";      // 固定 JSON
    private int    mVadBos    = 1000;        // 前端点说静音时长 ms
    private int    mVadEos    = 1000;        // 后端点说静音时长 ms
    private int    mPunc      = 0;           // 0/1 标点

    /*--------------------------------- 内部状态 ---------------------------------*/
    private final Handler        mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by SDKInit from the SDK init return code, where 0 is the only value treated as success.
     */
    private boolean              isAuth = false; // SDK 鉴权标记
    /**
     * Set true by prepareConfig; cleared on a failed start, on the status-2 result, on error and
     * on release. The file reader loop polls it to stop writing.
     */
    private final AtomicBoolean  mRunning = new AtomicBoolean(false);

    /*--------------------------------- 公共回调接口 ---------------------------------*/
    public interface IResponse {
        void error(String msg);
        void result(String text);
    }
    public interface FileConvert {
        void error(String err);
        void result(String text);
    }

    public void setIResponse(IResponse mIResponse) {
        this.mIResponse = mIResponse;
    }

    /*------------------------------------------------------------------------------
     *                       初 始 化 & 鉴 权
     *----------------------------------------------------------------------------*/
    public void init(Context ctx) {
        // Keeping the application context rather than ctx stops this long-lived singleton from
        // holding on to the caller's Activity.
        mContext      = ctx.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mAsr          = new ASR();
        // The callbacks are registered before any start, so every later session reports to
        // mInternalCb.
        mAsr.registerCallbacks(mInternalCb);
        SDKInit();
    }

    private void SDKInit() {
        Log.d(TAG, "initSDK");
        SparkChainConfig cfg = SparkChainConfig.builder();
        cfg.appID("YOUR_APP_ID")
                .apiKey("YOUR_API_KEY")
                .apiSecret("YOUR_API_SECRET")
                .logLevel(LogLvl.VERBOSE.getValue());

        // A non-zero return code is only logged and leaves isAuth false; init does not throw or
        // notify a listener.
        int ret = SparkChain.getInst().init(mContext.getApplicationContext(), cfg);
        if (ret == 0) {
            isAuth = true;
            String msg = "SDK初始化成功,请选择相应的功能点击体验。";
            Log.d(TAG, msg);
        } else {
            String msg = "SDK初始化失败,错误码:" + ret;
            Log.d(TAG, msg);
            isAuth = false;
        }
    }

    /*------------------------------------------------------------------------------
     *             配 置 对 外 API（可选，如果 UI 需要动态改）
     *----------------------------------------------------------------------------*/
    public void setLanguage(String lang){ mLanguage = lang; }
    public void setVadBos(int ms)        { mVadBos = ms; }
    public void setVadEos(int ms)        { mVadEos = ms; }
    public void setPunc(int p)           { mPunc   = p;  }

    /*----------------------------------------------------------------------------*
     *                           识 别 入 口
     *----------------------------------------------------------------------------*/
    /** 麦克风实时识别 */
    public void recognize() {
        prepareConfig();
        // On a non-zero code the running flag set by prepareConfig is reset. Note that tip reports
        // both the failure and the start prompt through IResponse.error.
        int ret = mAsr.start("mic_" + System.currentTimeMillis());
        if (ret != 0) {
            mRunning.set(false);
            tip("听写失败,错误码：" + ret);
        } else {
            tip("请开始说话…");
        }
    }

    /** 流式 PCM 识别（不落盘） */
    public void recognizeStream(byte[] data) {
        prepareConfig();
        int ret = mAsr.start("stream_" + System.currentTimeMillis());
        if (ret != 0) {
            mRunning.set(false);
            tip("识别失败,错误码：" + ret);
            return;
        }
        // The whole buffer is written in one call. stop(false) then ends input so the session can
        // produce its status-2 result, whereas cancel uses stop(true).
        mAsr.write(data);
        mAsr.stop(false);                // 一次性场景可立即 stop
    }

    /** 读取音频文件识别 */
    public void recognizeFile(String pcmPath, FileConvert convert) {
        mFileConvert = convert;
        prepareConfig();
        String uid = "file_" + System.currentTimeMillis();
        int ret = mAsr.start(uid);
        if (ret != 0) {
            mRunning.set(false);
            mFileConvert = null;
            tip("识别失败,错误码：" + ret);
            return;
        }
        // The thread writes through this local copy, so it keeps using the same ASR object even if
        // release later nulls mAsr.
        final ASR asr = mAsr;
        new Thread(() -> {
            try (FileInputStream fis = new FileInputStream(new File(pcmPath))) {
                // Audio is sent in 1280-byte chunks. For example, a 3000-byte file becomes 1280,
                // 1280, and a 440-byte copy.
                byte[] buf = new byte[1280];
                int len;
                // The loop ends at end of file or as soon as mRunning is cleared by an error, the
                // final result or release; in each case stop(false) follows.
                while ((len = fis.read(buf)) != -1 && mRunning.get()) {
                    // 末尾不足一帧时只写入实际读取的字节
                    if (len > 0) asr.write(len == buf.length ? buf : Arrays.copyOf(buf, len));
                }
                asr.stop(false);
            } catch (IOException e) {
                // A read failure aborts the session with stop(true) and reports through tip, which
                // runs on the main thread.
                asr.stop(true);
                tip("读取音频文件失败");
            }
        }).start();
    }

    /**
     * stop ends input and waits for the final result, while cancel aborts the session; neither one
     * resets mRunning itself.
     */
    public void stop()   { if (mAsr != null) mAsr.stop(false); }
    public void cancel() { if (mAsr != null) mAsr.stop(true);  }

    /**
     * After release mAsr is null, so prepareConfig would fail; init must run again before any
     * recognize call.
     */
    public void release() {
        cancel();
        mRunning.set(false);
        if (mAsr != null) { mAsr = null; }
    }

    public boolean isListening() { return mRunning.get(); }

    /*----------------------------------------------------------------------------*
     *                            Internal Utils
     *----------------------------------------------------------------------------*/
    private void prepareConfig() {
        // These settings are applied to the shared ASR object before every start, so each session
        // uses the current mLanguage.
        mAsr.language(mLanguage);                // 语种
        mAsr.domain("iat");                      // 听写领域
        mAsr.accent("mandarin");                 // 方言
        mAsr.vinfo(true);
        mAsr.dwa("wpgs");                        // 动态修正
        // vad / punc 参数暂未下发
        mRunning.set(true);
    }

    private void tip(String msg) {
        // Posting to the main looper means listeners run on the UI thread even when the file
        // reader thread calls tip.
        mMainHandler.post(() -> { if (mIResponse != null) mIResponse.error(msg); });
    }

    /*------------------------------------------------------------------------------
     *                           AsrCallbacks 实 现
     *----------------------------------------------------------------------------*/
    private final AsrCallbacks mInternalCb = new AsrCallbacks() {
        @Override
        public void onResult(ASR.ASRResult r, Object o) {
            // Status and text are read on the SDK thread before posting, so the posted task does
            // not touch the result object r.
            int status = r.getStatus();
            String txt  = r.getBestMatchText();
            Log.d(TAG, "onResult status=" + status + " txt=" + txt);

            mMainHandler.post(() -> {
                if (status == 0 || status == 1) {   // first / continue
                    if (mIResponse != null) mIResponse.result(txt);
                } else if (status == 2) {           // last
                    mRunning.set(false);
                    // The final text goes to the file callback once, and the callback is then
                    // cleared so later sessions report to mIResponse.
                    if (mFileConvert != null) { mFileConvert.result(txt); mFileConvert = null; }
                    else if (mIResponse != null) mIResponse.result(txt);
                }
            });
        }

        @Override public void onError(ASR.ASRError err, Object o) {
            // This runs on the SDK callback thread. The listeners are called from a task posted
            // to the main thread.
            mRunning.set(false);
            String errMsg = "识别出错! 错误码=" + err.getCode() + " 信息=" + err.getErrMsg();
            mMainHandler.post(() -> {
                if (mIResponse != null) mIResponse.error(errMsg);
                // When a file callback is pending, both listeners receive the same message, and
                // the file callback is then dropped.
                if (mFileConvert != null) { mFileConvert.error(errMsg); mFileConvert = null; }
            });
        }

        @Override public void onBeginOfSpeech()   {/* no-op */}
        @Override public void onEndOfSpeech()     {/* no-op */}

        @Override
        public void onRecordVolume(double v, int i) {
            // The volume level is only logged; it is not passed to any listener.
            Log.i(TAG, "onRecordVolume: " + v + "\t i=" + i);
        }
    };
}
