// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit), written for this project: one run of ffmpeg with
// its arguments, return code and output (stdout and stderr together, as ffmpeg-kit logs them).
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final String[] arguments;
    private volatile ReturnCode returnCode;
    private volatile String output = "";
    volatile Process process;
    volatile boolean cancelled;

    FFmpegSession(String[] arguments) {
        this.arguments = arguments;
    }

    public String[] getArguments() {
        return arguments;
    }

    /** Null while the run has not ended. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }

    void finish(int exitCode, String output) {
        this.output = output;
        this.returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exitCode);
    }
}
