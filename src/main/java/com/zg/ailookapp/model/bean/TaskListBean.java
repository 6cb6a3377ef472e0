/*
 * Holds one page of TaskIdBean items and pageCount, the total number of pages.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

/**
 * 分页列表：音乐任务
 */
public class TaskListBean {
    private List<TaskIdBean> result;
    private int pageCount;

    public List<TaskIdBean> getResult() {
        return result;
    }

    public int getPageCount() {
        return pageCount;
    }
}
