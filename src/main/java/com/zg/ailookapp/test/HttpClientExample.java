/*
 * Sends a POST body on a background thread and streams the response line by line into a callback.
 * The returned future completes normally after the last line, or exceptionally on a network error
 * or a non-2xx status. Every call shares one OkHttp client.
 */
package com.zg.ailookapp.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 流式 POST 调试：发送 JSON，服务端每返回一行就回调一次，全部读完后 future 完成
 */
public class HttpClientExample {

    /**
     * Shared by every call. In OkHttp the read timeout applies to each wait for data, so a long
     * stream keeps going as long as each gap between lines stays under 60 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public static CompletableFuture<Void> postAsync(String url, String body, String contentType,
                                                    Map<String, String> headers, Consumer<String> onLine) {
        // runAsync with no executor runs on the common ForkJoinPool, so the blocking execute() and
        // each onLine call take a pool thread until the stream ends.
        return CompletableFuture.runAsync(() -> {
            Request.Builder request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MediaType.parse(contentType + "; charset=utf-8"), body));
            for (Map.Entry<String, String> h : headers.entrySet()) {
                request.header(h.getKey(), h.getValue());
            }
            // Try-with-resources closes the response, and with it the body stream, even when
            // onLine throws.
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status fails before any line is read, so onLine is never called.
                    throw new IOException("Unexpected code " + response);
                }
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines, such as separators between streamed chunks, are skipped.
                    if (!line.isEmpty()) {
                        onLine.accept(line);
                    }
                }
            } catch (IOException e) {
                // Runnables can't throw checked exceptions, so the IOException is wrapped and
                // surfaces as the future's exceptional completion.
                throw new java.io.UncheckedIOException(e);
            }
        });
    }
}
