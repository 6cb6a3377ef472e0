/*
 * Holds a list of Baidu map PoiInfo entries; the getter returns the same list reference the setter
 * stored, and null until one is set.
 */
package com.zg.ailookapp.model.bean;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class MapHistory {

    private List<PoiInfo> searchBeans;

    public List<PoiInfo> getSearchBeans() {
        return searchBeans;
    }

    public void setSearchBeans(List<PoiInfo> searchBeans) {
        this.searchBeans = searchBeans;
    }
}
