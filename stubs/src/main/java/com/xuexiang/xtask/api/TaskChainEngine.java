// Stand-in for XTask (com.xuexiang.xtask) written for this project: runs its steps one after another,
// SYNC steps on the main looper and ASYNC steps on a background executor; a failing step is logged and the chain goes on.
package com.xuexiang.xtask.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xtask.XTask;
import com.xuexiang.xtask.core.ThreadType;
import com.xuexiang.xtask.core.step.ITaskStep;
import com.xuexiang.xtask.thread.pool.cancel.ICanceller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskChainEngine implements ICanceller {

    private static final String TAG = "XTask";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "XTask-async");
        t.setDaemon(true);
        return t;
    });

    private final List<ITaskStep> mSteps = new ArrayList<>();
    private volatile boolean mCancelled;

    public TaskChainEngine addTask(ITaskStep step) {
        mSteps.add(step);
        return this;
    }

    public ICanceller start() {
        runFrom(0);
        return this;
    }

    @Override
    public void cancel() {
        mCancelled = true;
    }

    private void runFrom(int index) {
        if (mCancelled || index >= mSteps.size()) {
            return;
        }
        ITaskStep step = mSteps.get(index);
        Runnable work = () -> {
            runStep(step);
            runFrom(index + 1);
        };
        if (step.getThreadType() == ThreadType.ASYNC) {
            EXECUTOR.execute(work);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            new Handler(Looper.getMainLooper()).post(work);
        }
    }

    private static void runStep(ITaskStep step) {
        if (XTask.isDebug()) {
            Log.d(TAG, "start step: " + step.getName() + " on " + Thread.currentThread().getName());
        }
        try {
            step.doTask();
        } catch (Throwable e) {
            Log.e(TAG, "step failed: " + step.getName(), e);
        }
        if (XTask.isDebug()) {
            Log.d(TAG, "finished step: " + step.getName());
        }
    }
}
