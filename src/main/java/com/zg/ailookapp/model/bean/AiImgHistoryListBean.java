/*
 * Holds one page of AiImgHistoryBean items and pageCount, the total page count; both fields are
 * only read.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

/**
 * 分页列表：AI绘画历史
 */
public class AiImgHistoryListBean {
    private List<AiImgHistoryBean> result;
    private int pageCount;

    public List<AiImgHistoryBean> getResult() {
        return result;
    }

    public int getPageCount() {
        return pageCount;
    }
}
