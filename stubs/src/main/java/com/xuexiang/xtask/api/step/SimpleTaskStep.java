// Stand-in for XTask (com.xuexiang.xtask) written for this project: base class for a step that only needs doTask().
package com.xuexiang.xtask.api.step;

import com.xuexiang.xtask.core.ThreadType;
import com.xuexiang.xtask.core.step.ITaskStep;

public abstract class SimpleTaskStep implements ITaskStep {

    @Override
    public ThreadType getThreadType() {
        return ThreadType.ASYNC;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
