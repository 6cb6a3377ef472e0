// Stand-in for SmoothHttp (com.qualara.smoothhttp): turns a raw response body into the requested type.
package com.qualara.smoothhttp.convert;

import com.qualara.smoothhttp.SmoothHttp;
import com.qualara.smoothhttp.utils.CastUtils;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;

public class DefaultConverter<T> implements Function<String, T> {

    private Type type;

    public void type(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** String targets get the raw body; anything else is parsed with the library's Gson. */
    @Override
    public T apply(String sourceData) throws Exception {
        if (String.class.equals(type)) {
            return CastUtils.cast(sourceData);
        }
        return SmoothHttp.getInstance().globalConfig().gson().fromJson(sourceData, type);
    }
}
