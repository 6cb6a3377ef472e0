// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): which gestures the map takes (taps are always taken).
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compass, overlooking, rotate, scroll = true, zoom = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }
}
