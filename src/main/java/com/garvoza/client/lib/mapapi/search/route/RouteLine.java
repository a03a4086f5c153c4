/*
 * Read-only view of one driving route from a search result that converts SDK coordinates into
 * LatLngPoint and SDK steps into RouteStep objects. Every getter checks for a missing route or a
 * missing part and answers 0 or null instead of throwing.
 */
package com.garvoza.client.lib.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteLine {

    private DrivingRouteLine route;

    RouteLine(DrivingRouteLine route) {
        this.route = route;
    }

    /**
     * Distance and duration come straight from the SDK route and are 0 when no route is held.
     */
    public int getDistance() {
        return route == null ? 0 : route.getDistance();
    }

    public int getDuration() {
        return route == null ? 0 : route.getDuration();
    }

    public List<RouteStep> getSteps() {
        // Returns null both for a missing route and for a route with no steps, never an empty
        // list.
        return route != null ? toSteps(route.getAllStep()) : null;
    }

    /**
     * The start and end points need both the node and its location; if either is absent the result
     * is null.
     */
    public LatLngPoint getStartPoint() {
        if (route != null && route.getStarting() != null) {
            LatLng latLng = route.getStarting().getLocation();
            return latLng != null ? new LatLngPoint(latLng.latitude, latLng.longitude) : null;
        }
        return null;
    }

    public LatLngPoint getEndPoint() {
        if (route != null && route.getTerminal() != null) {
            LatLng latLng = route.getTerminal().getLocation();
            return latLng != null ? new LatLngPoint(latLng.latitude, latLng.longitude) : null;
        }
        return null;
    }

    private List<RouteStep> toSteps(List<DrivingRouteLine.DrivingStep> allStep) {
        if (allStep != null && !allStep.isEmpty()) {
            List<RouteStep> steps = new ArrayList<>();
            for (DrivingRouteLine.DrivingStep step : allStep) {
                steps.add(new RouteStep(step));
            }
            return steps;
        }
        return null;
    }

    /**
     * One step of the route, wrapping the SDK driving step with the same null-tolerant getters.
     */
    public static class RouteStep {

        private DrivingRouteLine.DrivingStep step;

        RouteStep(DrivingRouteLine.DrivingStep step) {
            this.step = step;
        }

        public List<LatLngPoint> getWayPoints() {
            if (step != null && step.getWayPoints() != null) {
                List<LatLngPoint> wayPoints = new ArrayList<>();
                // Null coordinates are skipped, so the list can be shorter than the SDK's and is
                // empty when every entry is null; a missing list gives null instead.
                for (LatLng p : step.getWayPoints()) {
                    if (p != null) {
                        wayPoints.add(new LatLngPoint(p.latitude, p.longitude));
                    }
                }
                return wayPoints;
            }
            return null;
        }

        public int getDirection() {
            // 0 is returned both for a missing step and for an SDK direction of 0, so callers
            // cannot tell the two apart.
            return step != null ? step.getDirection() : 0;
        }

        public LatLngPoint getEntrance() {
            if (step != null && step.getEntrance() != null) {
                LatLng latLng = step.getEntrance().getLocation();
                return latLng != null ? new LatLngPoint(latLng.latitude, latLng.longitude) : null;
            }
            return null;
        }
    }
}
