/*
 * The state can be changed in place through setState, the only setter, while the other fields stay
 * as loaded.
 */
package com.zg.ailookapp.model.bean;

/**
 * 音乐任务列表的一项。state: 0 处理中，1 已完成，2 失败
 */
public class TaskIdBean {
    private String taskID;
    private String title;
    private String createTime;
    private int state;

    public String getTaskID() {
        return taskID;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    /**
     * Lets a listed task be switched, for example from 0 to 1 once it has finished.
     */
    public void setState(int state) {
        this.state = state;
    }
}
