// Stand-in for XRouter (com.xuexiang.xrouter) written for this project: string helpers.
package com.xuexiang.xrouter.utils;

public final class TextUtils {

    private TextUtils() {
    }

    /** True for null or a zero-length sequence. */
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
