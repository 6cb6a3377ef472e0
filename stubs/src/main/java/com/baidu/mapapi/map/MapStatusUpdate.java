// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): a change of the map status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        /** The new status from the current one and the view size in pixels. */
        MapStatus apply(MapStatus current, int width, int height);
    }

    final Change change;
    /** Whether the change needs the view's size (it waits for the first layout). */
    final boolean needsSize;

    MapStatusUpdate(Change change, boolean needsSize) {
        this.change = change;
        this.needsSize = needsSize;
    }
}
