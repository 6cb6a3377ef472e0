/*
 * Joins the first candidate word of every ws entry into one string. A missing key or text that is
 * not JSON is printed and stops the loop, so the words already appended are returned.
 */
package com.example.libasr;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析听写结果 JSON：依次取 ws[].cw[0].w 拼成文本
 */
public class JsonParser {

    /**
     * {"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"好"}]}]} gives "今天好". Text that is not JSON gives "".
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 听写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only cw[0] is read. An empty cw array throws here, which ends parsing at this
                // entry.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
