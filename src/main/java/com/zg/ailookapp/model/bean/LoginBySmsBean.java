package com.zg.ailookapp.model.bean;

/**
 * <pre>
 *    desc   : 短信登陆
 * </pre>
 */

public class LoginBySmsBean {

    /**
     * Phone code and phone number are public and unchecked. Either may be null.
     */
    public String PhoneCode;
    public String UserTel;
}
