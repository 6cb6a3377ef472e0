/*
 * Holds a null-safe emptiness test. A string made only of spaces has length above zero, so it
 * counts as not empty.
 */
package com.qualara.commoncore;

/**
 * 字符串工具类
 */
public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 判断字符串是否为空
     *
     * @param s 字符串
     * @return null或长度为0时返回true
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
