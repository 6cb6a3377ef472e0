// Stand-in for SmoothHttp (com.qualara.smoothhttp): progress/completion callback of a download (main thread).
package com.qualara.smoothhttp.callbacks;

import com.qualara.smoothhttp.SmoothHttpThrowable;

import java.io.File;

public abstract class DownloadCallBack {

    /** Percent 0..100 of the body written so far. */
    public abstract void onProgressUpdate(int progress);

    /** success with the written file, or false with a null file. */
    public abstract void onFinish(boolean success, File file);

    /** Called before onFinish(false, null). */
    public void onFailure(SmoothHttpThrowable throwable) {
    }
}
