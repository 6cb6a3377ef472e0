package com.zg.ailookapp.fragment.ai.audio2video;

import java.util.Locale;

/**
 * 媒体列表的显示格式：时长 mm:ss，大小 MB。
 */
public final class FormatUtils {
    private FormatUtils() {
    }

    /** 125000 ms gives "02:05"; minutes do not wrap at 60. */
    public static String formatMillisecondsToMMSS(long ms) {
        long s = Math.max(0, ms) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    /** 1572864 bytes give "1.50MB". */
    public static String formatBytesToMB(long bytes) {
        return String.format(Locale.ROOT, "%.2fMB", bytes / (1024.0 * 1024.0));
    }
}
