/*
 * Formats millisecond timestamps and Dates as text. The default pattern uses the device's default
 * locale and time zone.
 */
package com.qualara.commoncore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类：时间戳、日期与字符串互转
 */
public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 时间戳转字符串，格式为 yyyy-MM-dd HH:mm:ss
     *
     * @param millis 毫秒时间戳
     */
    public static String millis2String(long millis) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads. For example, millis 0 in a UTC zone gives 1970-01-01 00:00:00.
        return date2String(new Date(millis), new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()));
    }

    /**
     * 日期按给定格式转字符串
     */
    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
