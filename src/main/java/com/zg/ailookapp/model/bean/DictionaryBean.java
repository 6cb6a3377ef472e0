/*
 * Only keyValue can be read; keyName is filled but has no getter.
 */
package com.zg.ailookapp.model.bean;

/**
 * 字典项（如客服电话、维修电话）
 */
public class DictionaryBean {
    private String keyName;
    private String keyValue;

    public String getKeyValue() {
        return keyValue;
    }
}
