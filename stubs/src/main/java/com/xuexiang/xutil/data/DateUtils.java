// Stand-in for XUtil (com.xuexiang.xutil) written for this project: date conversions.
package com.xuexiang.xutil.data;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static final ThreadLocal<SimpleDateFormat> yyyyMMddHHmmss =
            ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));

    private DateUtils() {
    }

    /** Formats epoch milliseconds with format. */
    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new java.util.Date(millis));
    }

    public static String date2String(final Date date, final DateFormat format) {
        return format.format(date);
    }

    /** Parses time with format; -1 when it is null or does not parse. */
    public static long string2Millis(final String time, final DateFormat format) {
        if (time == null) {
            return -1;
        }
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
