/*
 * toString joins the two fields with a full-width colon, giving "name：content".
 */
package com.zg.ailookapp.model.bean;

/**
 * 我的权益
 */
public class MyRightBean {
    private String rightName;
    private String rightContent;

    @Override
    public String toString() {
        return rightName + "：" + rightContent;
    }
}
