// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi): one page of a POI search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;
    List<CityInfo> suggestCities;
    int totalPoiNum;

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
