// Stand-in for SmoothHttp (com.qualara.smoothhttp): streams a GET response into a file with progress.
package com.qualara.smoothhttp;

import android.os.Environment;

import com.qualara.smoothhttp.callbacks.DownloadCallBack;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class DownloadRequest {

    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String dir;
    private String fileName;

    DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest addParam(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /** Sets the file NAME; the directory stays the default (external storage + "/download/"). */
    public DownloadRequest target(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadRequest target(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
        return this;
    }

    /** Progress and the result are delivered on the main thread; failure gives onFinish(false, null). */
    public void request(DownloadCallBack callBack) {
        File file = new File(dir != null ? dir : Environment.getExternalStorageDirectory() + "/download/",
                fileName != null && !fileName.isEmpty() ? fileName : defaultName());
        Scheduler main = AndroidSchedulers.mainThread();
        SmoothHttp.getInstance().service(true, null)
                .download(url, params)
                .subscribeOn(Schedulers.io())
                .map(body -> write(body, file, p -> main.scheduleDirect(() -> callBack.onProgressUpdate(p))))
                .observeOn(main)
                .subscribe(f -> callBack.onFinish(true, f), e -> {
                    callBack.onFailure(SmoothHttpThrowable.handle(e));
                    callBack.onFinish(false, null);
                });
    }

    private String defaultName() {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download_" + System.currentTimeMillis() : name;
    }

    interface Progress {
        void update(int percent);
    }

    private static File write(ResponseBody body, File file, Progress progress) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long total = body.contentLength();
        long done = 0;
        int last = -1;
        try (ResponseBody b = body; InputStream in = b.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    int p = (int) (done * 100 / total);
                    if (p != last) {
                        last = p;
                        progress.update(p);
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        if (last != 100) {
            progress.update(100);
        }
        return file;
    }
}
