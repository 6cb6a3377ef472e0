/*
 * Converts an AMR audio URI to headerless 16-bit mono PCM at 8000 Hz through the async ffmpeg API,
 * then posts the PCM file, or null on failure, to the main thread.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;

/**
 * AMR-NB 音频解码为 16 位单声道 PCM（采样率 8000 Hz），在后台转换，结果回到主线程。
 */
public final class AmrToPcmConverter {
    private static final String TAG = "AmrToPcmConverter";
    /** AMR-NB 固定为 8 kHz。 */
    private static final int SAMPLE_RATE = 8000;

    private AmrToPcmConverter() {
    }

    public interface CallBack {
        /** pcmFile 为 null 表示转换失败。 */
        void success(File pcmFile, int sampleRate);
    }

    public static void convertAmrToPcm(Context ctx, Uri amrUri, File pcmOut, CallBack cb) {
        Handler main = new Handler(Looper.getMainLooper());
        // The URI becomes an FFmpegKit SAF parameter that ffmpeg can read; a null result fails at
        // once, still reported through the main-thread handler.
        String input = FFmpegKitConfig.getSafParameterForRead(ctx, amrUri);
        if (input == null) {
            main.post(() -> cb.success(null, SAMPLE_RATE));
            return;
        }
        String[] args = {"-y", "-i", input, "-f", "s16le", "-acodec", "pcm_s16le", "-ac", "1",
                "-ar", String.valueOf(SAMPLE_RATE), pcmOut.getAbsolutePath()};
        FFmpegKit.executeWithArgumentsAsync(args, session -> {
            boolean ok = ReturnCode.isSuccess(session.getReturnCode()) && pcmOut.length() > 0;
            if (!ok) {
                Log.e(TAG, "amr to pcm failed (" + session.getReturnCode() + "): " + session.getOutput());
            }
            // sampleRate is passed as 8000 even on failure, so callers must check pcmFile for null
            // first.
            main.post(() -> cb.success(ok ? pcmOut : null, SAMPLE_RATE));
        });
    }
}
