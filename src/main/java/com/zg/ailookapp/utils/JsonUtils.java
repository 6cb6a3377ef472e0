/*
 * Collects key/value pairs in a Builder and turns them into an org.json JSONObject, its string
 * form, or an OkHttp JSON request body. Each build method creates a new JSONObject from the same
 * map, so a builder can be built more than once and keeps its entries.
 */
package com.zg.ailookapp.utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    // 私有构造函数，防止实例化
    private JsonUtils() {}

    // 静态方法用于创建 JSON 对象
    public static Builder jsonObjectBuilder() {
        // Each call returns a fresh, empty builder.
        return new Builder();
    }


    // 示例的主方法，展示如何使用自定义 JSON 构建器
    public static void main(String[] args) {
        // 使用自定义构建器创建一个 JSON 对象
        JSONObject jsonObject = JsonUtils.jsonObjectBuilder()
                .put("name", "John Doe")
                .put("age", 30)
                .put("city", "New York")
                .build();

        // 输出构建的 JSON 对象
        try {
            System.out.println(jsonObject.toString(2)); // 格式化输出
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 自定义 JSON 构建器类
    public static class Builder {
        /**
         * HashMap keeps no insertion order, so key order in the output JSON is not the order of
         * put calls.
         */
        private final Map<String, Object> jsonMap = new HashMap<>();

        // 添加一个 JSON 属性
        public Builder put(String key, Object value) {
            // A repeated key overwrites the earlier value, so the last put wins.
            jsonMap.put(key, value);
            return this;
        }

        // 构建并返回 JSON 对象
        public JSONObject build() {
            return new JSONObject(jsonMap);
        }

        public String buildStr() {
            return new JSONObject(jsonMap).toString();
        }

        public RequestBody buildRequestBody() {
            JSONObject jsonObject = new JSONObject(jsonMap);
            // The body is sent with media type application/json and UTF-8 charset, and the JSON is
            // written without indentation.
            return RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString()
            );
        }
    }
}
