/*
 * Holds a user name and password as public fields, with no behaviour.
 */
package com.zg.ailookapp.model.bean;

public class LoginByPwdBean {

    public String UserName;
    public String UserPwd;
}
