// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route): walking routes as straight segments of at
// most 200 m from start to end, with their length and the time at walking pace (1.2 m/s).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;

public class RoutePlanSearch {
    /** Longest walk planned; farther ends give RESULT_NOT_FOUND. */
    static final double MAX_WALK_METRES = 50_000;
    private static final double SEGMENT_METRES = 200;
    private static final double PACE = 1.2;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread. */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            throw new IllegalArgumentException("BDMapSDKException: option , origin or destination can not be null");
        }
        WalkingRouteResult r = new WalkingRouteResult();
        LatLng a = option.from.location, b = option.to.location;
        double d = DistanceUtil.getDistance(a, b);
        if (a == null || b == null) {
            r.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        } else if (d > MAX_WALK_METRES) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            WalkingRouteLine line = new WalkingRouteLine();
            line.starting = RouteNode.location(a);
            line.terminal = RouteNode.location(b);
            line.steps = new ArrayList<>();
            int n = Math.max(1, (int) Math.ceil(d / SEGMENT_METRES));
            for (int i = 0; i < n; i++) {
                WalkingRouteLine.WalkingStep s = new WalkingRouteLine.WalkingStep();
                s.wayPoints = new ArrayList<>();
                s.wayPoints.add(between(a, b, (double) i / n));
                s.wayPoints.add(between(a, b, (double) (i + 1) / n));
                s.distance = (int) Math.round(d / n);
                s.duration = (int) Math.round(d / n / PACE);
                line.steps.add(s);
            }
            line.distance = (int) Math.round(d);
            line.duration = (int) Math.round(d / PACE);
            r.routeLines = Collections.singletonList(line);
        }
        // Unlike the SDK, which asks Baidu's route service over the network, the result here is
        // built at once on the calling thread, and only its delivery waits for the main looper.
        main.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(r);
            }
        });
        return true;
    }

    private static LatLng between(LatLng a, LatLng b, double t) {
        return t >= 1 ? b : t <= 0 ? a
                : new LatLng(a.latitude + (b.latitude - a.latitude) * t, a.longitude + (b.longitude - a.longitude) * t);
    }

    public void destroy() {
        listener = null;
    }
}
