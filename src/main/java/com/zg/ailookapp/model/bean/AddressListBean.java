/*
 * Holds one page of AddressBean items in result, plus pageCount for the total number of pages.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

/**
 * 分页列表：常用地址
 */
public class AddressListBean {
    private List<AddressBean> result;
    private int pageCount;

    public List<AddressBean> getResult() {
        return result;
    }

    public int getPageCount() {
        return pageCount;
    }
}
