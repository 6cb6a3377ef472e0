package com.qualara.commoncore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：共享的 IO 线程池
 */
public final class ThreadUtils {

    private static volatile ExecutorService ioPool;

    private ThreadUtils() {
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
}
