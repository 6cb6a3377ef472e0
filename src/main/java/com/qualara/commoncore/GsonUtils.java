package com.qualara.commoncore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson工具类
 * 全局共用一个Gson实例，负责对象与JSON字符串的互相转换
 */
public final class GsonUtils {

    /**
     * HTML escaping is off, so characters such as '=' and '<' stay as they are in the output.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * Returns null for null or empty input. Malformed JSON throws JsonSyntaxException (a
     * RuntimeException), which ApiConverter relies on.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) return null;
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) return null;
        return GSON.fromJson(json, type);
    }

    /**
     * JSON 数组转列表；null 或空串时返回空列表
     */
    public static <T> java.util.List<T> fromJsonToList(String json, Class<T> elementType) {
        if (json == null || json.isEmpty()) return new java.util.ArrayList<>();
        return GSON.fromJson(json, com.google.gson.reflect.TypeToken.getParameterized(java.util.List.class, elementType).getType());
    }
}
