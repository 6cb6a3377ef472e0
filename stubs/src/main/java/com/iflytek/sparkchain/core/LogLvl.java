// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): log levels for SparkChainConfig.logLevel.
package com.iflytek.sparkchain.core;

public enum LogLvl {
    VERBOSE(0);

    private final int value;

    LogLvl(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
