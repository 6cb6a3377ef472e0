/*
 * Two private fields with no accessors or setters in this class.
 */
package com.zg.ailookapp.http.bean.response;

/**
 * 示例接口的返回体 {"id":12,"name":"张三"}
 */
public class ResponseTestBean {
    private int id;
    private String name;
}
