/*
 * Runs submitted Runnables one after another on a single background thread. Each task is stored in
 * a map under a random UUID while it is pending or running, so callers can cancel it by id. The
 * entry is removed when the task finishes or when it is cancelled.
 */
package com.zg.ailookapp.fragment.ai.audio2video.detail;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * 单个后台线程依次执行任务；每个任务有一个 id，可按 id 取消。
 */
public class SingleBgExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    /** 提交任务，返回任务 id。 */
    public String execute(Runnable task) {
        String id = UUID.randomUUID().toString();
        FutureTask<Void> future = new FutureTask<>(() -> {
            try {
                task.run();
            } finally {
                // The finally block removes the entry even if the task throws, so a finished id
                // makes cancel a no-op.
                tasks.remove(id);
            }
        }, null);
        tasks.put(id, future);
        executor.execute(future);
        return id;
    }

    /** 取消任务；未知或已结束的 id 不做任何事。 */
    public void cancel(String taskId, boolean mayInterruptIfRunning) {
        Future<?> f = taskId == null ? null : tasks.remove(taskId);
        if (f != null) {
            f.cancel(mayInterruptIfRunning);
        }
    }
}
