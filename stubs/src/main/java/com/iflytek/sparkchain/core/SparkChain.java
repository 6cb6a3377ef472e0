// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): SDK entry point that checks and records the config.
package com.iflytek.sparkchain.core;

import android.content.Context;

public class SparkChain {
    // Error codes of this stand-in.
    static final int ERR_NOT_INIT = 18000;
    static final int ERR_INVALID_PARAM = 18001;

    private static final SparkChain INSTANCE = new SparkChain();

    private volatile SparkChainConfig config;

    private SparkChain() {
    }

    public static SparkChain getInst() {
        return INSTANCE;
    }

    /** Returns 0 on success, or an error code when the context or a credential is missing. */
    public synchronized int init(Context context, SparkChainConfig config) {
        if (context == null || config == null || isEmpty(config.appId) || isEmpty(config.apiKey)
                || isEmpty(config.apiSecret)) {
            return ERR_INVALID_PARAM;
        }
        this.config = config;
        return 0;
    }

    public synchronized int unInit() {
        config = null;
        return 0;
    }

    boolean isInited() {
        return config != null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
