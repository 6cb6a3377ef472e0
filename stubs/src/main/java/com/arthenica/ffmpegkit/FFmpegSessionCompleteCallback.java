// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): called on the session's worker thread when an
// asynchronous run ends.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
