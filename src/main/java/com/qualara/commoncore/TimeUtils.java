package com.qualara.commoncore;

import java.text.DateFormat;
import java.util.Date;

/**
 * 时间格式化工具
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
