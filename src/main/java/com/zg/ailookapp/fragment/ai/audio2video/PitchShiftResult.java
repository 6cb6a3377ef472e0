/*
 * Immutable outcome of a pitch shift: success flag, output path and any failure exception,
 * constructible only within this package.
 */
package com.zg.ailookapp.fragment.ai.audio2video;

public class PitchShiftResult {
    public final boolean success;
    public final String outputPath;
    public final Exception error;

    PitchShiftResult(boolean success, String outputPath, Exception error) {
        this.success = success;
        this.outputPath = outputPath;
        this.error = error;
    }
}
