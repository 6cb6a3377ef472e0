/*
 * Holds a task id string and an int predicted wait time, each returned exactly as last set; the
 * defaults are null and 0.
 */
package com.zg.ailookapp.model.bean;

public class TaskBean {

    private String taskID;
    private int predictedWaitTime;

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setPredictedWaitTime(int predictedWaitTime) {
        this.predictedWaitTime = predictedWaitTime;
    }

    public int getPredictedWaitTime() {
        return predictedWaitTime;
    }
}
