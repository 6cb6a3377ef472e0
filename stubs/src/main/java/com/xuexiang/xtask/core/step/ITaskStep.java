// Stand-in for XTask (com.xuexiang.xtask) written for this project: one step of a task chain.
package com.xuexiang.xtask.core.step;

import com.xuexiang.xtask.core.ThreadType;

public interface ITaskStep {

    void doTask() throws Exception;

    ThreadType getThreadType();

    String getName();
}
