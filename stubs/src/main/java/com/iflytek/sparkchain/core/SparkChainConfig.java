// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core): credentials and log level for SparkChain.init.
package com.iflytek.sparkchain.core;

public class SparkChainConfig {
    String appId;
    String apiKey;
    String apiSecret;
    int logLevel;

    private SparkChainConfig() {
    }

    public static SparkChainConfig builder() {
        return new SparkChainConfig();
    }

    public SparkChainConfig appID(String appId) {
        this.appId = appId;
        return this;
    }

    public SparkChainConfig apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public SparkChainConfig apiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
        return this;
    }

    /**
     * Nothing in this stub reads logLevel, so the SDK's logging does not change with it.
     */
    public SparkChainConfig logLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
