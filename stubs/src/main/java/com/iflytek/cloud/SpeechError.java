// Stand-in for iFlytek MSC (com.iflytek.cloud): an error of a session, with MSC's codes.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** No speech heard before the front end point (vad_bos). */
    public static final int NO_SPEECH = 10118;
    /** Recording failed (no microphone permission or device). */
    public static final int RECORD_FAILED = 20006;
    /** The local recogniser (pocketsphinx) could not run. */
    public static final int ENGINE_FAILED = 20999;

    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + ".(错误码:" + code + ")" : getMessage();
    }
}
