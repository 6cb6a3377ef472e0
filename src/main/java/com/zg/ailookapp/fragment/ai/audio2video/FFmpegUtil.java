/*
 * Wraps ffmpeg commands for extracting audio from video, encoding PCM to MP3, pitch shifting, and
 * building a still-image video from audio plus a cover. Conversions go through run, which creates
 * the output directory and runs ffmpeg asynchronously. It then posts the output path to the main
 * thread, or null when the return code fails or the file is empty. probe parses the text output of
 * ffmpeg -i for duration, sample rate, channels and bitrate. It runs synchronously, so shiftPitch,
 * the audioToVideo overloads and getDurationByUri block their caller while probing.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.ReturnCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * FFmpegKit 封装：视频提取音频、PCM 转 MP3、音频加封面合成视频、音频升降调、读取时长。
 * 转换在后台运行，结果（输出文件路径，失败为 null）回到主线程。
 */
public final class FFmpegUtil {
    private static final String TAG = "FFmpegUtil";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Matches text such as Duration: 00:03:25.47, capturing hours, minutes, seconds and
     * hundredths.
     */
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d{2}):(\\d{2})\\.(\\d{2})");
    /**
     * Captures codec, sample rate in Hz and channel layout from the first audio stream line; the
     * optional per-stream kb/s group is never read.
     */
    private static final Pattern AUDIO = Pattern.compile("Audio: (\\w+)[^\\n]*?, (\\d+) Hz, ([\\w.()]+)(?:[^\\n]*?, (\\d+) kb/s)?");
    /**
     * Matches the overall bitrate that ffmpeg prints on the Duration line.
     */
    private static final Pattern BITRATE = Pattern.compile("bitrate: (\\d+) kb/s");

    private FFmpegUtil() {
    }

    public interface Callback {
        /** The output file's path, or null when the conversion failed. */
        void onFinish(String outputPath);
    }

    /** 升降调：按半音数变调，时长不变；输出与输入同格式，写到 outDir。 */
    public static void shiftPitch(Context context, File input, File outDir, int semitones, Callback callback) {
        ProbeResult probe = probe(input.getAbsolutePath());
        if (probe == null || probe.sampleRate <= 0) {
            MAIN.post(() -> callback.onFinish(null));
            return;
        }
        String name = input.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot, or starting with one, keeps the whole name and defaults the
        // extension to mp3; song.m4a with semitones 2 becomes song_pitch2.m4a.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot + 1) : "mp3";
        File out = new File(outDir, base + "_pitch" + semitones + "." + ext);
        // One semitone is a factor of 2^(1/12), so +12 gives 2.0 and -12 gives 0.5.
        double ratio = Math.pow(2, semitones / 12.0);
        // asetrate raises or lowers the pitch (and speed) by the ratio; atempo brings the speed back.
        String filter = String.format(Locale.ROOT, "asetrate=%d,aresample=%d,atempo=%.6f",
                Math.round(probe.sampleRate * ratio), probe.sampleRate, 1 / ratio);
        // At 44100 Hz and +12 semitones the filter is
        // asetrate=88200,aresample=44100,atempo=0.500000. The pitch doubles, the rate returns to
        // 44100 and the tempo halves back to the original length, while -vn drops any picture
        // stream.
        run(callback, out, "-y", "-i", input.getAbsolutePath(), "-vn", "-af", filter, out.getAbsolutePath());
    }

    /** 视频提取音频：outDir/baseName.format，码率 quality（如 "128k"）。 */
    public static void videoToAudio(Context context, Uri video, File outDir, String baseName, String format,
                                    String quality, Callback callback) {
        // Content URIs become SAF parameters that ffmpeg can open; a null result fails through the
        // callback without running ffmpeg.
        String input = FFmpegKitConfig.getSafParameterForRead(context, video);
        if (input == null) {
            MAIN.post(() -> callback.onFinish(null));
            return;
        }
        File out = new File(outDir, baseName + "." + format);
        // -vn drops the video stream, and ffmpeg picks the audio encoder from the format
        // extension.
        run(callback, out, "-y", "-i", input, "-vn", "-b:a", quality, out.getAbsolutePath());
    }

    /** 16 位单声道 PCM 转 MP3：outDir/outName（为 null 时取 PCM 文件名）.mp3。 */
    public static void audioPcmToMp3(File pcm, int sampleRate, File outDir, String outName, Callback callback) {
        // rec.pcm becomes rec.mp3, and an outName already ending in .mp3 is kept as it is.
        String name = outName != null ? outName : pcm.getName().replaceAll("\\.pcm$", "");
        File out = new File(outDir, name.endsWith(".mp3") ? name : name + ".mp3");
        // Raw PCM has no header, so format, sample rate and channel count must come before -i; a
        // wrong sampleRate changes both speed and pitch.
        run(callback, out, "-y", "-f", "s16le", "-ar", String.valueOf(sampleRate), "-ac", "1",
                "-i", pcm.getAbsolutePath(), "-b:a", "128k", out.getAbsolutePath());
    }

    /**
     * 音频加封面合成 MP4：outDir/outFileName，画面比例 type（"1:1"、"4:3"、"9:16"、"16:9"），封面等比缩放后居中补黑边，
     * 时长与音频相同。coverPath 为封面图片文件，为 null 时使用 cover 位图。
     */
    public static void audioToVideo(Activity activity, File audio, Bitmap cover, File outDir, String outFileName,
                                    String coverPath, String type, Callback callback) {
        audioToVideo(audio.getAbsolutePath(), cover, outDir, outFileName, coverPath, type, callback);
    }

    public static void audioToVideo(Activity activity, Uri audio, Bitmap cover, File outDir, String outFileName,
                                    String coverPath, String type, Callback callback) {
        String input = FFmpegKitConfig.getSafParameterForRead(activity, audio);
        // Two separate SAF parameters are taken, one for the probe and one for the encode, so each
        // ffmpeg run opens the URI through its own parameter.
        String probeInput = FFmpegKitConfig.getSafParameterForRead(activity, audio);
        if (input == null || probeInput == null) {
            MAIN.post(() -> callback.onFinish(null));
            return;
        }
        audioToVideo(probeInput, input, cover, outDir, outFileName, coverPath, type, callback);
    }

    private static void audioToVideo(String audio, Bitmap cover, File outDir, String outFileName, String coverPath,
                                     String type, Callback callback) {
        // A file path can be read by both the probe and the encode, so the same string serves
        // both.
        audioToVideo(audio, audio, cover, outDir, outFileName, coverPath, type, callback);
    }

    private static void audioToVideo(String probeInput, String audio, Bitmap cover, File outDir, String outFileName,
                                     String coverPath, String type, Callback callback) {
        File out = new File(outDir, outFileName);
        // No video is made without a readable duration and sample rate, since -t below needs the
        // duration.
        ProbeResult sound = probe(probeInput);
        if (sound == null || sound.sampleRate <= 0) {
            MAIN.post(() -> callback.onFinish(null));
            return;
        }
        String image = coverPath;
        if (image == null) {
            // The cover bitmap is written as a PNG next to the output so ffmpeg can read it as an
            // image input; a null bitmap or a failed write ends with a null result.
            File png = new File(outDir, outFileName + ".cover.png");
            try (FileOutputStream os = new FileOutputStream(png)) {
                if (cover == null || !cover.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                    throw new IOException("no cover");
                }
            } catch (IOException e) {
                Log.e(TAG, "cover not written", e);
                MAIN.post(() -> callback.onFinish(null));
                return;
            }
            image = png.getAbsolutePath();
        }
        // 720x720 serves 1:1 and any unrecognised type, while 4:3 gives 960x720, 9:16 gives
        // 720x1280 and 16:9 gives 1280x720.
        int w = 720;
        int h = 720;
        if ("4:3".equals(type)) {
            w = 960;
        } else if ("9:16".equals(type)) {
            h = 1280;
        } else if ("16:9".equals(type)) {
            w = 1280;
        }
        // The cover is scaled down to fit inside w by h while keeping its aspect ratio, then
        // centred on a padded canvas; yuv420p is the pixel format that common H.264 players
        // expect.
        String fit = String.format(Locale.ROOT,
                "scale=%d:%d:force_original_aspect_ratio=decrease,pad=%d:%d:(ow-iw)/2:(oh-ih)/2,format=yuv420p",
                w, h, w, h);
        // The image loops at one frame per second for exactly the audio length, so 205470 ms gives
        // -t 205.470 and the video neither stops early nor runs on.
        run(callback, out, "-y", "-loop", "1", "-framerate", "1", "-i", image, "-i", audio,
                "-map", "0:v", "-map", "1:a", "-vf", fit, "-c:v", "libx264", "-tune", "stillimage",
                "-c:a", "aac", "-b:a", "128k", "-t", String.format(Locale.ROOT, "%.3f", sound.durationMs / 1000.0),
                out.getAbsolutePath());
    }

    /** 时长（毫秒），读不到为 0；同步执行。 */
    public static long getDurationByUri(Context context, Uri uri) {
        String input = FFmpegKitConfig.getSafParameterForRead(context, uri);
        ProbeResult probe = input == null ? null : probe(input);
        // An unreadable URI, or output with no Duration line, yields 0.
        return probe == null ? 0 : probe.durationMs;
    }

    /** 读媒体信息（ffmpeg -i 的输出），读不到为 null；同步执行。 */
    static ProbeResult probe(String path) {
        // ffmpeg -i with no output file exits with an error code, but its log still lists the
        // streams, so only the output text is used.
        String out = FFmpegKit.executeWithArguments(new String[]{"-hide_banner", "-i", path}).getOutput();
        Matcher d = DURATION.matcher(out);
        if (!d.find()) {
            return null;
        }
        // 00:03:25.47 gives ((0*60+3)*60+25)*1000 + 47*10 = 205470 ms.
        long ms = ((Long.parseLong(d.group(1)) * 60 + Long.parseLong(d.group(2))) * 60 + Long.parseLong(d.group(3))) * 1000
                + Long.parseLong(d.group(4)) * 10;
        Matcher a = AUDIO.matcher(out);
        if (!a.find()) {
            // Output with no audio line still returns the duration but with sample rate 0, which
            // the callers treat as failure.
            return new ProbeResult(null, 0, 0, 0, ms);
        }
        String layout = a.group(3);
        // Layouts other than mono or stereo, such as 5.1, count as 0 channels.
        int channels = layout.startsWith("mono") ? 1 : layout.startsWith("stereo") ? 2 : 0;
        Matcher b = BITRATE.matcher(out);
        // Converts kb/s to bits per second, so 128 becomes 128000, and a missing bitrate gives 0.
        long bitRate = b.find() ? Long.parseLong(b.group(1)) * 1000 : 0;
        return new ProbeResult(a.group(1), Integer.parseInt(a.group(2)), channels, bitRate, ms);
    }

    private static void run(Callback callback, File out, String... args) {
        // Output folders are created up front, since ffmpeg does not create missing directories.
        out.getParentFile().mkdirs();
        FFmpegKit.executeWithArgumentsAsync(args, session -> {
            // A success code with an empty output file still counts as failure.
            boolean ok = ReturnCode.isSuccess(session.getReturnCode()) && out.length() > 0;
            if (!ok) {
                Log.e(TAG, "ffmpeg failed (" + session.getReturnCode() + "): " + session.getOutput());
            }
            MAIN.post(() -> callback.onFinish(ok ? out.getAbsolutePath() : null));
        });
    }
}
