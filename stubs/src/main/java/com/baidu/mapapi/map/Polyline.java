// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Overlay {
    /**
     * Final without setters, whereas the SDK's Polyline also has setPoints, setColor and setWidth.
     */
    private final List<LatLng> points;
    private final int color;
    private final int width;
    private final boolean dotted;

    Polyline(PolylineOptions o) {
        points = new ArrayList<>(o.points);
        color = o.color;
        width = o.width;
        dotted = o.dotted;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDottedLine() {
        return dotted;
    }
}
