package com.zg.ailookapp.ai;

/**
 * AI请求回调
 *
 */
public interface AICallBack {
    /**
     * 请求成功回调
     *
     * @param msg        返回信息
     * @param userTag
     */
    void onSuccess(String msg, Object userTag);

    /**
     * 请求失败回调
     *
     * @param code
     * @param msg
     */
    void onError(int code, String msg);
}
