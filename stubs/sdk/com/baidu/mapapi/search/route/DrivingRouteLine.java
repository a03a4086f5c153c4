// Stand-in for the Baidu search SDK's DrivingRouteLine: one driving route with its distance
// (metres), duration (seconds), start and end nodes and its steps (one per leg).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrivingRouteLine {

    private final int distance;
    private final int duration;
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<DrivingStep> steps;

    DrivingRouteLine(int distance, int duration, RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        this.distance = distance;
        this.duration = duration;
        this.starting = starting;
        this.terminal = terminal;
        this.steps = Collections.unmodifiableList(new ArrayList<>(steps));
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** One leg of the route: from its entrance straight to the next point. */
    public static class DrivingStep {

        private final List<LatLng> wayPoints;
        private final int direction;
        private final RouteNode entrance;

        DrivingStep(List<LatLng> wayPoints, int direction, RouteNode entrance) {
            this.wayPoints = Collections.unmodifiableList(new ArrayList<>(wayPoints));
            this.direction = direction;
            this.entrance = entrance;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        /** Heading at the start of the step in degrees, 0 = north, clockwise (0..359). */
        public int getDirection() {
            return direction;
        }

        public RouteNode getEntrance() {
            return entrance;
        }
    }
}
