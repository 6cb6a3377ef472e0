/*
 * Immutable holder for probed audio stream values (codec name, sample rate, channels, bit rate,
 * duration in ms), with a PCM codec check and a single-line toString for logging.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

public final class ProbeResult {
    public final String codec;       // pcm_s16le / pcm_u8 / mp3 / aac / ...
    public final int sampleRate;     // Hz
    public final int channels;       // 1 / 2
    public final long bitRate;       // bps
    public final long durationMs;    // ms

    public ProbeResult(String c, int sr, int ch, long br, long duration) {
        codec = c;
        sampleRate = sr;
        channels = ch;
        bitRate = br;
        durationMs = duration;
    }

    public boolean isPcmWavSupported() {
        // 常见无损 PCM
        return "pcm_s16le".equals(codec) || "pcm_u8".equals(codec);
    }

    @Override
    public String toString() {
        return String.format("codec=%s, sr=%d, ch=%d, bitrate=%d, duration=%d ms", codec, sampleRate, channels, bitRate, durationMs);
    }
}
