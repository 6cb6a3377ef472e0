// Stand-in for SmoothHttp (com.qualara.smoothhttp): the single error type handed to observers (code + message).
package com.qualara.smoothhttp;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

public class SmoothHttpThrowable extends IOException {

    private final int code;
    private String message;

    private SmoothHttpThrowable(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    public static SmoothHttpThrowable create(int code, Throwable cause) {
        return new SmoothHttpThrowable(code, cause == null ? null : cause.getMessage(), cause);
    }

    /** Maps any failure of a request to a SmoothHttpThrowable with a user-facing message. */
    public static SmoothHttpThrowable handle(Throwable e) {
        if (e instanceof SmoothHttpThrowable) {
            return (SmoothHttpThrowable) e;
        }
        if (e instanceof HttpException) {
            int c = ((HttpException) e).code();
            return create(c, e).msg(httpMessage(c));
        }
        if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof java.text.ParseException) {
            return create(1000, e).msg("解析错误");
        }
        if (e instanceof SSLException) {
            return create(1001, e).msg("证书验证失败");
        }
        if (e instanceof ConnectException) {
            return create(1002, e).msg("连接失败");
        }
        if (e instanceof InterruptedIOException) {
            return create(1003, e).msg("连接超时");
        }
        if (e instanceof UnknownHostException) {
            return create(1004, e).msg("主机地址未知");
        }
        return create(1006, e).msg("未知错误");
    }

    private static String httpMessage(int code) {
        switch (code) {
            case 302: return "页面重定向";
            case 303: return "重复提交";
            case 401: return "认证异常";
            case 403: return "操作未授权";
            case 404: return "资源不存在";
            case 408: return "服务器执行超时";
            case 500: return "服务器内部错误";
            case 503: return "服务器不可用";
            default: return "网络错误";
        }
    }

    public SmoothHttpThrowable msg(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "SmoothHttpThrowable{code=" + code + ", message=" + message + ", cause=" + getCause() + "}";
    }
}
