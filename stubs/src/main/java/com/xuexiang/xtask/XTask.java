// Stand-in for XTask (com.xuexiang.xtask) written for this project: entry point that creates task chains.
package com.xuexiang.xtask;

import com.xuexiang.xtask.api.TaskChainEngine;

public final class XTask {

    private static volatile boolean sDebug;

    private XTask() {
    }

    /** Switches step start/finish logging on or off. */
    public static void debug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /** A new, empty chain; add steps and call start(). */
    public static TaskChainEngine getTaskChain() {
        return new TaskChainEngine();
    }
}
