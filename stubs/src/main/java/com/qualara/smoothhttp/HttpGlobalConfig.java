// Stand-in for SmoothHttp (com.qualara.smoothhttp): global settings (timeouts, debug, converter, null defaults).
package com.qualara.smoothhttp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.qualara.smoothhttp.convert.DefaultConverter;
import com.qualara.smoothhttp.entity.NullDataValue;

import java.io.IOException;

public class HttpGlobalConfig {

    volatile int connectTimeout = 30;
    volatile int readTimeout = 30;
    volatile int writeTimeout = 30;
    volatile boolean debug;
    @SuppressWarnings("rawtypes")
    volatile Class<? extends DefaultConverter> converter = DefaultConverter.class;
    private volatile NullDataValue nullDataValue = new NullDataValue();
    private volatile Gson gson;

    HttpGlobalConfig() {
    }

    public HttpGlobalConfig defaultValue(NullDataValue value) {
        nullDataValue = value == null ? new NullDataValue() : value;
        gson = null;
        return this;
    }

    /** Seconds. Takes effect for requests built afterwards. */
    public HttpGlobalConfig connectTimeout(int seconds) {
        connectTimeout = seconds;
        return this;
    }

    public HttpGlobalConfig readTimeout(int seconds) {
        readTimeout = seconds;
        return this;
    }

    public HttpGlobalConfig writeTimeout(int seconds) {
        writeTimeout = seconds;
        return this;
    }

    /** Logs requests through android.util.Log and enables the json(...) mock responses. */
    public HttpGlobalConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Converter class, instantiated (no-arg constructor) once per request. */
    @SuppressWarnings("rawtypes")
    public HttpGlobalConfig convert(Class<? extends DefaultConverter> converter) {
        this.converter = converter == null ? DefaultConverter.class : converter;
        return this;
    }

    /** The library's Gson: null Strings are written and read as NullDataValue's default string. */
    public Gson gson() {
        Gson g = gson;
        if (g == null) {
            final String def = nullDataValue.getDefString();
            g = new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
                @Override
                public void write(JsonWriter out, String value) throws IOException {
                    String v = value == null ? def : value;
                    if (v == null) {
                        out.nullValue();
                    } else {
                        out.value(v);
                    }
                }

                @Override
                public String read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    if (token == JsonToken.NULL) {
                        in.nextNull();
                        return def;
                    }
                    if (token == JsonToken.BOOLEAN) {
                        return Boolean.toString(in.nextBoolean());
                    }
                    return in.nextString();
                }
            }).create();
            gson = g;
        }
        return g;
    }
}
