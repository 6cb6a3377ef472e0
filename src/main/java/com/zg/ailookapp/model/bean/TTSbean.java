package com.zg.ailookapp.model.bean;

/**
 * 语音合成结果：data 为 Base64 音频（与 DataBean 相同）
 */
public class TTSbean extends DataBean {

    public String getData() {
        return data;
    }
}
