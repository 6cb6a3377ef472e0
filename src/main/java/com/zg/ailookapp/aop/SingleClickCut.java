/*
 * Throttles methods marked with SingleClick: a call runs only if its key has not run within the
 * annotation's interval, and otherwise returns null without running. A key combines the target
 * class, the method name and the id of the first View argument. Last-run times live in a static
 * concurrent map, which prune trims once it grows large.
 */
package com.zg.ailookapp.aop;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.flyjingfish.android_aop_annotation.ProceedJoinPoint;
import com.flyjingfish.android_aop_annotation.base.BasePointCut;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SingleClickCut implements BasePointCut<SingleClick> {

    private static final String TAG = "SingleClickCut";
    private static final int MAX_ENTRIES = 512; // 简单容量保护
    private static final Map<String, Long> LAST = new ConcurrentHashMap<>();

    @Override
    public Object invoke(ProceedJoinPoint joinPoint, SingleClick singleClick) {
        final long interval = singleClick.value();
        // A zero or negative interval turns throttling off.
        if (interval <= 0) return proceed(joinPoint);

        final String key = buildKey(joinPoint);
        final long now = SystemClock.elapsedRealtime(); // 单调时间，不受系统时间修改影响
        Log.d(TAG, "invoke hit: " + key);

        final AtomicBoolean allowed = new AtomicBoolean(false);

        // compute runs atomically per key, so two near-simultaneous taps cannot both pass.
        // Example: with interval 1000 and a last run at 5000, a call at 5600 is blocked and a call
        // at 6000 runs.
        LAST.compute(key, (k, last) -> {
            if (last == null || now - last >= interval) {
                allowed.set(true);
                return now;
            }
            return last; // 间隔内，不更新时间，阻断
        });

        if (!allowed.get()) {
            Log.d(TAG, "blocked: " + key + " interval=" + interval + "ms");
            return null;
        }

        prune(now, interval);
        return proceed(joinPoint); // ← 关键：放行到真实方法
    }

    private static Object proceed(ProceedJoinPoint jp) {
        try {
            return jp.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            // Checked throwables are wrapped because invoke cannot declare them; unchecked ones
            // pass through unchanged.
            throw new RuntimeException(t);
        }
    }

    private static String buildKey(ProceedJoinPoint joinPoint) {
        Class<?> target = joinPoint.getTargetClass();
        String targetName = target == null ? "unknown" : target.getName();
        String method = joinPoint.getTargetMethod().getName();

        Object[] args = joinPoint.getArgs();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof View) {
                    int viewId = ((View) arg).getId();  // 可能是 NO_ID(-1)
                    return targetName + "#" + method + "#" + viewId;
                }
            }
        }
        return targetName + "#" + method;
    }

    private static void prune(long now, long interval) {
        if (LAST.size() < MAX_ENTRIES) return;
        // Example: interval 1000 gives maxAge max(2000, 60000) = 60000; interval 100000 is capped
        // to 60000, which gives 120000.
        long maxAge = Math.max(Math.min(interval, 60_000) * 2, 60_000); // 保留至少 1 分钟或 2x 间隔（间隔按最多 1 分钟计）
        for (Map.Entry<String, Long> e : LAST.entrySet()) {
            if (now - e.getValue() > maxAge) {
                // 移除迟滞条目
                LAST.remove(e.getKey(), e.getValue());
            }
        }
    }
}
