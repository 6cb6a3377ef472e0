/*
 * Holds one page of DeviceBean items and pageCount, the total number of pages.
 */
package com.zg.ailookapp.model.bean;

import java.util.List;

/**
 * 分页列表：我的设备
 */
public class DeviceListBean {
    private List<DeviceBean> result;
    private int pageCount;

    public List<DeviceBean> getResult() {
        return result;
    }

    public int getPageCount() {
        return pageCount;
    }
}
