// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): the usual map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        // Only the target and zoom of the given status reach the new one, whereas the SDK also
        // applies its rotation and overlook.
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(status.target != null ? status.target : cur.target,
                status.zoom), false);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(target, cur.zoom), false);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate((cur, w, h) -> new MapStatus(target, zoom), false);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0, 0, 0);
    }

    /** Centres the bounds in the view less the paddings, at the largest zoom that shows all of them. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return new MapStatusUpdate((cur, w, h) -> {
            double spanX = Projection.x(bounds.northeast.longitude, 0) - Projection.x(bounds.southwest.longitude, 0);
            double spanY = Projection.y(bounds.southwest.latitude, 0) - Projection.y(bounds.northeast.latitude, 0);
            double fitW = Math.max(1, w - left - right), fitH = Math.max(1, h - top - bottom);
            double scale = Math.min(spanX > 0 ? fitW / spanX : Double.MAX_VALUE, spanY > 0 ? fitH / spanY : Double.MAX_VALUE);
            float zoom = scale == Double.MAX_VALUE ? BaiduMap.MAX_ZOOM : (float) (Math.log(scale) / Math.log(2));
            return new MapStatus(bounds.getCenter(), Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom)));
        }, true);
    }
}
