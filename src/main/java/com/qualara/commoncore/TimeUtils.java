package com.qualara.commoncore;

import java.text.DateFormat;
import java.util.Date;

/**
 * 时间格式化工具类
 */
public final class TimeUtils {

    private TimeUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
