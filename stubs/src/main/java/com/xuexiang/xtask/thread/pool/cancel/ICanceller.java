// Stand-in for XTask (com.xuexiang.xtask) written for this project: handle that stops a running chain.
package com.xuexiang.xtask.thread.pool.cancel;

public interface ICanceller {

    /** Steps not yet started are skipped. */
    void cancel();
}
