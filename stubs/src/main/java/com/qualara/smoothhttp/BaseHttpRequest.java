// Stand-in for SmoothHttp (com.qualara.smoothhttp): common part of the get/post request builders.
package com.qualara.smoothhttp;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.qualara.smoothhttp.convert.DefaultConverter;
import com.qualara.smoothhttp.utils.CastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHttpRequest<R extends BaseHttpRequest<R>> {

    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, Object> params = new LinkedHashMap<>();
    String mockJson;

    BaseHttpRequest(String url) {
        this.url = url;
    }

    public R addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
        return CastUtils.cast(this);
    }

    /** Null values are left out. */
    public R addParam(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return CastUtils.cast(this);
    }

    /** The bean's fields (as the library's Gson writes them) become params. */
    public R addParam(Object bean) {
        JsonElement tree = SmoothHttp.getInstance().globalConfig().gson().toJsonTree(bean);
        if (tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) {
                    continue;
                }
                if (v.isJsonPrimitive()) {
                    JsonPrimitive p = v.getAsJsonPrimitive();
                    params.put(e.getKey(), p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString());
                } else {
                    params.put(e.getKey(), v);
                }
            }
        }
        return CastUtils.cast(this);
    }

    /** In debug mode the server's answer is replaced by this body. */
    public R json(String mockResponse) {
        mockJson = mockResponse;
        return CastUtils.cast(this);
    }

    public <K> Observable<K> request(Class<K> type) {
        return execute(type);
    }

    public <K> Observable<K> requestObj(Class<K> type) {
        return execute(type);
    }

    public <K> Observable<List<K>> requestList(Class<K> type) {
        return execute(TypeToken.getParameterized(List.class, type).getType());
    }

    abstract Observable<String> call(SmoothHttp.Service service);

    /** Cold: the HTTP call runs on Schedulers.io() at subscribe; results arrive on the main thread. */
    private <K> Observable<K> execute(Type type) {
        SmoothHttp http = SmoothHttp.getInstance();
        DefaultConverter<K> converter = http.newConverter(type);
        return call(http.service(false, mockJson))
                .subscribeOn(Schedulers.io())
                .map(converter)
                .onErrorResumeNext((Throwable e) -> Observable.<K>error(SmoothHttpThrowable.handle(e)))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
