// Stand-in for iFlytek SparkChain (com.iflytek.sparkchain.core.asr): a recognition session without a recogniser.
package com.iflytek.sparkchain.core.asr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sessions run start -> write... -> stop. No speech is recognised: audio is only counted, and
 * stop(false) reports one empty final result (status 2). stop(true) cancels without a result.
 * Callbacks come on a worker thread, like the real SDK.
 */
public class ASR {
    // Error codes of this stand-in.
    private static final int ERR_INVALID_PARAM = 18001;
    private static final int ERR_STATE = 18002;

    public static class ASRResult {
        private final int status;
        private final String bestMatchText;

        ASRResult(int status, String bestMatchText) {
            this.status = status;
            this.bestMatchText = bestMatchText;
        }

        public int getStatus() {
            return status;
        }

        public String getBestMatchText() {
            return bestMatchText;
        }
    }

    public static class ASRError {
        private final int code;
        private final String errMsg;

        ASRError(int code, String errMsg) {
            this.code = code;
            this.errMsg = errMsg;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SparkChain-ASR");
        t.setDaemon(true);
        return t;
    });
    private volatile AsrCallbacks callbacks;
    private String language;
    private String domain;
    private String accent;
    private boolean vinfo;
    private String dwa;
    private boolean running;
    private Object usrTag;
    private long bytesWritten;

    public ASR() {
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized void language(String language) {
        this.language = language;
    }

    public synchronized void domain(String domain) {
        this.domain = domain;
    }

    public synchronized void accent(String accent) {
        this.accent = accent;
    }

    public synchronized void vinfo(boolean vinfo) {
        this.vinfo = vinfo;
    }

    public synchronized void dwa(String dwa) {
        this.dwa = dwa;
    }

    /** Returns 0, or an error code when a session is already running. */
    public synchronized int start(String usrTag) {
        if (running) {
            return ERR_STATE;
        }
        running = true;
        this.usrTag = usrTag;
        bytesWritten = 0;
        return 0;
    }

    public synchronized int write(byte[] data) {
        if (!running) {
            return ERR_STATE;
        }
        if (data == null) {
            return ERR_INVALID_PARAM;
        }
        bytesWritten += data.length;
        return 0;
    }

    /** Ends the session; unless immediate, the (empty) final result is reported. */
    public synchronized int stop(boolean immediate) {
        if (!running) {
            return ERR_STATE;
        }
        running = false;
        Object tag = usrTag;
        usrTag = null;
        if (!immediate) {
            worker.execute(() -> {
                AsrCallbacks cb = callbacks;
                if (cb != null) {
                    cb.onResult(new ASRResult(2, ""), tag);
                }
            });
        }
        return 0;
    }
}
