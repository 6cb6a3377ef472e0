// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): an icon at a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    final BitmapDescriptor icon;
    /**
     * Final here, while the SDK's Marker can also change its title and icon through setters.
     */
    private final String title;
    final int yOffset;
    final float scaleX;
    final float scaleY;

    Marker(MarkerOptions o) {
        position = o.position;
        icon = o.icon;
        title = o.title;
        yOffset = o.yOffset;
        scaleX = o.scaleX;
        scaleY = o.scaleY;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        if (map != null) {
            map.changed();
        }
    }

    public String getTitle() {
        return title;
    }
}
