// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route): one walking route, its steps, length and time.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

/**
 * The SDK's class extends RouteLine, which supplies these getters; this one stands alone.
 */
public class WalkingRouteLine {
    RouteNode starting;
    RouteNode terminal;
    List<WalkingStep> steps;
    int distance;
    int duration;

    public List<WalkingStep> getAllStep() {
        return steps;
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public static class WalkingStep {
        List<LatLng> wayPoints;
        int distance;
        int duration;

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        public int getDistance() {
            return distance;
        }

        public int getDuration() {
            return duration;
        }
    }
}
