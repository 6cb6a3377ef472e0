/*
 * Read-only login result holding the token, its time as a string and its lifetime.
 */
package com.zg.ailookapp.model.bean;

/**
 * 登录结果：userTokenTime 为 "yyyy-MM-dd HH:mm:ss"，expires_in 为秒
 */
public class UserBean {
    private String userToken;
    private String userTokenTime;
    /**
     * Lifetime in seconds, so 7200 means the token lasts two hours after userTokenTime.
     */
    private long expires_in;

    public String getUserToken() {
        return userToken;
    }

    public String getUserTokenTime() {
        return userTokenTime;
    }

    public long getExpires_in() {
        return expires_in;
    }

    @Override
    public String toString() {
        return "UserBean{userToken='" + userToken + "', userTokenTime='" + userTokenTime + "', expires_in=" + expires_in + "}";
    }
}
