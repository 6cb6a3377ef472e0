/*
 * Decodes any audio file that ffmpeg can read into raw PCM on a new background thread, then
 * reports success on the main thread.
 */
package com.zg.ailookapp.fragment.ai.audio2text;

import android.os.Handler;
import android.os.Looper;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;

/**
 * 音频（mp3 或其他格式）解码为 16 kHz、16 位、单声道的 PCM 文件，供讯飞文件识别使用
 */
public final class Mp3ToPcm {

    /** 转换结果回调（主线程） */
    public interface Callback {
        void onResult(boolean success);
    }

    private Mp3ToPcm() {
    }

    /**
     * 后台转换，完成后在主线程回调；输出文件为空也视为失败
     */
    public static void convertAsync(String inputPath, String pcmOutPath, Callback cb) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Paths are quoted inside one command string so spaces survive, and -y overwrites an
            // existing output; an empty output counts as failure even with a success code.
            boolean ok = ReturnCode.isSuccess(FFmpegKit.execute("-y -i \"" + inputPath
                    + "\" -f s16le -acodec pcm_s16le -ac 1 -ar 16000 \"" + pcmOutPath + "\"").getReturnCode())
                    && new File(pcmOutPath).length() > 0;
            main.post(() -> cb.onResult(ok));
        }, "Mp3ToPcm").start();
    }
}
