package com.zg.ailookapp.http.bean.request;

/**
 * 示例接口 jsonExample 的请求体
 */
public class RequestTestBean {
}
