/*
 * Holds one page of CoinBean entries and pageCount, the total number of pages.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

/**
 * 分页列表：积分明细
 */
public class CoinListBean {
    private List<CoinBean> result;
    private int pageCount;

    public List<CoinBean> getResult() {
        return result;
    }

    public int getPageCount() {
        return pageCount;
    }
}
