// Stand-in for SmoothHttp (com.qualara.smoothhttp): multipart file upload with progress.
package com.qualara.smoothhttp;

import com.qualara.smoothhttp.callbacks.UploadCallBack;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class UploadRequest {

    private final String url;
    private final Map<String, Object> urlParams = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    UploadRequest(String url) {
        this.url = url;
    }

    /** Appended to the URL as ?k=v&... */
    public UploadRequest urlParams(Map<String, Object> params) {
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                urlParams.put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /** One multipart part (application/octet-stream) per call. */
    public UploadRequest file(String partName, File file) {
        files.put(partName, file);
        return this;
    }

    /** Progress and the result are delivered on the main thread. */
    public void request(UploadCallBack callBack) {
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, File> e : files.entrySet()) {
            mb.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(e.getValue(), MediaType.get("application/octet-stream")));
        }
        Scheduler main = AndroidSchedulers.mainThread();
        RequestBody body = new ProgressBody(mb.build(), p -> main.scheduleDirect(() -> callBack.onProgressUpdate(p)));
        SmoothHttp.getInstance().service(true, null)
                .upload(url, urlParams, body)
                .subscribeOn(Schedulers.io())
                .observeOn(main)
                .subscribe(s -> callBack.onFinish(true), e -> {
                    callBack.onFailure(SmoothHttpThrowable.handle(e));
                    callBack.onFinish(false);
                });
    }

    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final DownloadRequest.Progress progress;

        ProgressBody(RequestBody delegate, DownloadRequest.Progress progress) {
            this.delegate = delegate;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int last = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int p = total > 0 ? (int) (written * 100 / total) : 0;
                    if (p != last) {
                        last = p;
                        progress.update(p);
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
