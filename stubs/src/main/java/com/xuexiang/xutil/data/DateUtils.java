// Stand-in for XUtil (com.xuexiang.xutil) written for this project: date conversions.
package com.xuexiang.xutil.data;

import java.text.DateFormat;
import java.text.ParseException;

public final class DateUtils {

    private DateUtils() {
    }

    /** Formats epoch milliseconds with format. */
    public static String millis2String(final long millis, final DateFormat format) {
        return format.format(new java.util.Date(millis));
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
