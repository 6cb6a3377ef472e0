// Stand-in for SmoothHttp (com.qualara.smoothhttp): unchecked cast helper.
package com.qualara.smoothhttp.utils;

public final class CastUtils {

    private CastUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        return (T) o;
    }
}
