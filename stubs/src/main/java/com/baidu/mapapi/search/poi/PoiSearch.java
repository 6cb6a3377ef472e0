// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi): nearby search over the stand-in's gazetteer,
// matched by keyword (name, keywords or address) and ranked by distance from the given location.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers later on the main thread, as the SDK does: the page of places found nearby, or
     * AMBIGUOUS_KEYWORD with the cities that have the keyword when the radius holds none, or
     * RESULT_NOT_FOUND (also for a blank keyword).
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            throw new IllegalArgumentException("BDMapSDKException: option or location or keyword can not be null");
        }
        List<PoiInfo> all = Gazetteer.find(option.keyword, option.location);
        List<PoiInfo> near = new ArrayList<>();
        for (PoiInfo p : all) {
            if (!option.radiusLimit || p.getPoiDetailInfo().getDistance() <= option.radius) {
                near.add(p);
            }
        }
        PoiResult r = new PoiResult();
        if (!near.isEmpty()) {
            int from = Math.min(near.size(), option.pageNum * option.pageCapacity);
            r.pois = new ArrayList<>(near.subList(from, Math.min(near.size(), from + option.pageCapacity)));
            r.totalPoiNum = near.size();
            r.error = SearchResult.ERRORNO.NO_ERROR;
        } else if (!all.isEmpty()) {
            Map<String, CityInfo> cities = new LinkedHashMap<>();
            for (PoiInfo p : all) {
                CityInfo c = cities.computeIfAbsent(p.getCity(), k -> new CityInfo());
                c.city = p.getCity();
                c.num++;
            }
            r.suggestCities = new ArrayList<>(cities.values());
            r.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
        } else {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(r);
            }
        });
        return true;
    }

    /** Stops delivering answers. */
    public void destroy() {
        listener = null;
    }
}
