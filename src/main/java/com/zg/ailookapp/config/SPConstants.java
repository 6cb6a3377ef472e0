/*
 * Shared string constants: the name sp_ailookapp, the HWTOKEN key and its HWTOKEN_TIME companion.
 */
package com.zg.ailookapp.config;

public class SPConstants {

    public static final String SP_NAME = "sp_ailookapp";

    public static final String HWTOKEN = "HWTOKEN";

    /**
     * 获取时间
     */
    public static final String HWTOKEN_TIME = "HWTOKEN_TIME";

}
