/*
 * Holds an order id and an int estimated task time; the fields are public and also have accessors,
 * so both routes read and write the same values.
 */
package com.zg.ailookapp.model.bean;

/**
 * <pre>
 *    desc   : 录音转文字
 * </pre>
 */

public class Record2TextBean {

    public String orderId;

    public int taskEstimateTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getTaskEstimateTime() {
        return taskEstimateTime;
    }

    public void setTaskEstimateTime(int taskEstimateTime) {
        this.taskEstimateTime = taskEstimateTime;
    }
}
