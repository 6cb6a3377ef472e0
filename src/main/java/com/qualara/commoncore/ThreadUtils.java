package com.qualara.commoncore;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：切回主线程执行，共享的 IO 线程池
 */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile ExecutorService ioPool;

    private ThreadUtils() {
    }

    /** Runs at once on the main thread, else posts there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static ExecutorService getIoPool() {
        if (ioPool == null) {
            synchronized (ThreadUtils.class) {
                if (ioPool == null) {
                    ioPool = Executors.newCachedThreadPool();
                }
            }
        }
        return ioPool;
    }

    /** Runs the task's doInBackground on the shared pool, then onSuccess or onFail on the main thread. */
    public static <T> void executeByCached(SimpleTask<T> task) {
        getIoPool().execute(() -> {
            try {
                T result = task.doInBackground();
                runOnUiThread(() -> task.onSuccess(result));
            } catch (Throwable t) {
                runOnUiThread(() -> task.onFail(t));
            }
        });
    }

    /** A background task with its result handled on the main thread. */
    public abstract static class SimpleTask<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
            android.util.Log.e("ThreadUtils", "task failed", t);
        }
    }
}
