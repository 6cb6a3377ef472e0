// Stand-in for SmoothHttp (com.qualara.smoothhttp): HTTP facade over Retrofit 2 + OkHttp + RxJava 2.
package com.qualara.smoothhttp;

import android.util.Log;

import com.qualara.smoothhttp.convert.DefaultConverter;
import com.qualara.smoothhttp.utils.CastUtils;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class SmoothHttp {

    /** Retrofit calls behind the request builders; urls are relative to the base URL or absolute. */
    interface Service {
        @GET
        Observable<String> get(@Url String url, @HeaderMap Map<String, String> headers,
                               @QueryMap Map<String, Object> params);

        @POST
        Observable<String> post(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

        @POST
        Observable<String> postQuery(@Url String url, @HeaderMap Map<String, String> headers,
                                     @QueryMap Map<String, Object> params);

        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url, @QueryMap Map<String, Object> params);

        @POST
        Observable<String> upload(@Url String url, @QueryMap Map<String, Object> params, @Body RequestBody body);
    }

    private static SmoothHttp instance;

    private final HttpGlobalConfig config = new HttpGlobalConfig();
    private final OkHttpClient baseClient = new OkHttpClient();
    private volatile String baseUrl;

    private SmoothHttp() {
    }

    public static synchronized SmoothHttp getInstance() {
        if (instance == null) {
            instance = new SmoothHttp();
        }
        return instance;
    }

    public SmoothHttp init(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public HttpGlobalConfig globalConfig() {
        return config;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest download(String url) {
        return new DownloadRequest(url);
    }

    public static UploadRequest upload(String url) {
        return new UploadRequest(url);
    }

    <T> DefaultConverter<T> newConverter(Type type) {
        try {
            DefaultConverter<T> converter = CastUtils.cast(config.converter.getDeclaredConstructor().newInstance());
            converter.type(type);
            return converter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create converter " + config.converter, e);
        }
    }

    /** A Retrofit service over a client with the current settings; transfers get long timeouts. */
    Service service(boolean transfer, String mockJson) {
        OkHttpClient.Builder b = baseClient.newBuilder()
                .sslSocketFactory(TRUST_ALL_FACTORY, TRUST_ALL)
                .hostnameVerifier((host, session) -> true);
        if (transfer) {
            b.connectTimeout(10, TimeUnit.SECONDS).readTimeout(600, TimeUnit.SECONDS).writeTimeout(600, TimeUnit.SECONDS);
        } else {
            b.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
        }
        if (config.debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(msg -> Log.d("SmoothHttp", msg));
            logging.setLevel(transfer ? HttpLoggingInterceptor.Level.BASIC : HttpLoggingInterceptor.Level.BODY);
            b.addInterceptor(logging);
            if (mockJson != null) {
                // The request still goes out; its answer is replaced by the mock body.
                b.addNetworkInterceptor(chain -> {
                    Response real = chain.proceed(chain.request());
                    if (real.body() != null) {
                        real.body().close();
                    }
                    return real.newBuilder().code(200).message("OK")
                            .body(ResponseBody.create(mockJson, MediaType.get("application/json;charset=utf-8")))
                            .build();
                });
            }
        }
        String base = baseUrl == null || baseUrl.isEmpty() ? "http://localhost/" : baseUrl;
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(b.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    private static final X509TrustManager TRUST_ALL = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    private static final SSLSocketFactory TRUST_ALL_FACTORY = trustAllFactory();

    private static SSLSocketFactory trustAllFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{TRUST_ALL}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
