// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core): the start or end of a route.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private LatLng location;

    public static RouteNode location(LatLng location) {
        RouteNode n = new RouteNode();
        n.location = location;
        return n;
    }

    public LatLng getLocation() {
        return location;
    }
}
