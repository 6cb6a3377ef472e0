// Stand-in for AndroidAOP (com.flyjingfish.android_aop_annotation): hands out one cached join point per woven method.
package com.flyjingfish.android_aop_annotation.utils;

import com.flyjingfish.android_aop_annotation.AndroidAopJoinPoint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectGetUtils {
    public static final ObjectGetUtils INSTANCE = new ObjectGetUtils();

    private final Map<String, AndroidAopJoinPoint> joinPoints = new ConcurrentHashMap<>();

    private ObjectGetUtils() {
    }

    /**
     * Returns the join point cached under key, creating it on first use. The target is not kept
     * here: woven code passes it again through setTarget before each execution.
     */
    public AndroidAopJoinPoint getAndroidAopJoinPoint(String key, Class<?> targetClass, Object target,
            String originalMethodName, String invokeMethodName, boolean isSuspend) {
        return joinPoints.computeIfAbsent(key,
                k -> new AndroidAopJoinPoint(targetClass, originalMethodName, invokeMethodName, isSuspend));
    }
}
