// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): Web-Mercator pixel coordinates of the placeholder map.
package com.baidu.mapapi.map;

final class Projection {
    /** Width of the whole world in pixels at zoom 0. */
    static final double TILE = 256;

    private Projection() {
    }

    static double x(double longitude, float zoom) {
        return (longitude + 180) / 360 * TILE * Math.pow(2, zoom);
    }

    static double y(double latitude, float zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * TILE * Math.pow(2, zoom);
    }

    static double longitude(double x, float zoom) {
        return x / (TILE * Math.pow(2, zoom)) * 360 - 180;
    }

    static double latitude(double y, float zoom) {
        double n = Math.PI - 2 * Math.PI * y / (TILE * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
