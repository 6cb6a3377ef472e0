/*
 * Checks a mobile number against one regex. A null input gives false without running the regex.
 */
package com.qualara.commoncore;

import java.util.regex.Pattern;

/**
 * 号码校验
 */
public class IDCardUtil {

    /** 大陆手机号：1 开头、第二位 3-9、共 11 位（与登录、注册页相同） */
    public static boolean validateMobilePhone(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
