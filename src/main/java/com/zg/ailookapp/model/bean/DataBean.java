/*
 * Wraps a single public String field named data.
 */
package com.zg.ailookapp.model.bean;

public class DataBean {
    public String data;
}
