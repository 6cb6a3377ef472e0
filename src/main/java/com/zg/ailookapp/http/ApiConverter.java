/*
 * Turns a raw response body into the requested type by unwrapping the server's common envelope. A
 * String target returns the body as is. Otherwise the body is parsed as BaseResponse: on success,
 * obj is converted to getType(); on failure, code 300 is thrown with the server message; runtime
 * errors inside the try become code 1001.
 */
package com.zg.ailookapp.http;

import com.qualara.commoncore.GsonUtils;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.qualara.smoothhttp.convert.DefaultConverter;
import com.qualara.smoothhttp.utils.CastUtils;
import com.zg.ailookapp.http.bean.BaseResponse;


/**
 * 解析服务端统一格式的响应，只返回obj的内容；请求失败时抛出异常。
 * @param <T>
 */
public class ApiConverter<T> extends DefaultConverter<T> {

    @Override
    public T apply(String sourceData) throws Exception {
        try {
            if (getType().equals(String.class)) {
                return CastUtils.cast(sourceData);
            }
            BaseResponse model = GsonUtils.fromJson(sourceData, BaseResponse.class);
            // obj is serialized and parsed again so an untyped payload can be rebuilt as
            // getType(); a null obj is passed on as an empty string.
            String response = model.getObj() == null ? "" : GsonUtils.toJson(model.getObj());
            // 这里可以根据项目自定义返回失败的异常
            if (model.isSuccess()) {
                return CastUtils.cast(GsonUtils.fromJson(response, getType()));
            } else {
                throw SmoothHttpThrowable.create(300, new IllegalArgumentException(model.getMessage()));
            }
        } catch (RuntimeException e) {
            throw SmoothHttpThrowable.create(1001, new RuntimeException("JSON解析异常", e));
        }
    }


}
