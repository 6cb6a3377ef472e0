/*
 * Holds one page of OperationBean items and pageCount, the total number of pages.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

/**
 * 分页列表：操作指南
 */
public class OperationListBean {
    private List<OperationBean> result;
    private int pageCount;

    public List<OperationBean> getResult() {
        return result;
    }

    public int getPageCount() {
        return pageCount;
    }
}
