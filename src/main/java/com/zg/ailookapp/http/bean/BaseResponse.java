/*
 * Generic wrapper for server replies; isSuccess compares the string code with "200", so a null
 * code counts as failure.
 */
package com.zg.ailookapp.http.bean;

/**
 * 服务端统一返回格式 {"code":"200","message":"","obj":{...}}
 */
public class BaseResponse<T> {
    private String code;
    private String message;
    private T obj;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getObj() {
        return obj;
    }

    public boolean isSuccess() {
        return "200".equals(code);
    }
}
