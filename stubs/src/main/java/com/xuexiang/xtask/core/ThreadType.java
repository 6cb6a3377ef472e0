// Stand-in for XTask (com.xuexiang.xtask) written for this project: where a step runs.
package com.xuexiang.xtask.core;

public enum ThreadType {
    /** On the main thread. */
    SYNC,
    /** On a background thread. */
    ASYNC
}
