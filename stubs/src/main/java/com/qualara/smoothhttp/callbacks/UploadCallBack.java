// Stand-in for SmoothHttp (com.qualara.smoothhttp): progress/completion callback of an upload (main thread).
package com.qualara.smoothhttp.callbacks;

import com.qualara.smoothhttp.SmoothHttpThrowable;

public abstract class UploadCallBack {

    /** Percent 0..100 of the request body sent so far. */
    public abstract void onProgressUpdate(int progress);

    public abstract void onFinish(boolean success);

    /** Called before onFinish(false). */
    public void onFailure(SmoothHttpThrowable throwable) {
    }
}
