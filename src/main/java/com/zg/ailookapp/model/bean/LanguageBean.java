/*
 * Pairs a language parameter string with its display name, both set at construction and changeable
 * through setters, with toString printing both for logging.
 */
package com.zg.ailookapp.model.bean;

/**
 * 语言的实体
 */
public class LanguageBean {
    private String tlParameter;//参数
    private String tlName;//参数解释

    /**
     * The only constructor requires both values; there is no no-argument form.
     */
    public LanguageBean(String tlParameter, String tlName) {
        this.tlParameter = tlParameter;
        this.tlName = tlName;
    }

    public String getTlParameter() {
        return tlParameter;
    }

    public void setTlParameter(String tlParameter) {
        this.tlParameter = tlParameter;
    }

    public String getTlName() {
        return tlName;
    }

    public void setTlName(String tlName) {
        this.tlName = tlName;
    }

    @Override
    public String toString() {
        return "LanguageBean{" +
                "tlParameter='" + tlParameter + '\'' +
                ", tlName='" + tlName + '\'' +
                '}';
    }
}
