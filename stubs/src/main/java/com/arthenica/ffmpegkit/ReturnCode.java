// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit, 6.0 API), written for this project: the exit code
// of an ffmpeg run.
package com.arthenica.ffmpegkit;

public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode code) {
        return code != null && code.value == SUCCESS;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
