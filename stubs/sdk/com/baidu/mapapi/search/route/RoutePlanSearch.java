// Stand-in for the Baidu search SDK's RoutePlanSearch: drivingSearch answers with one
// DrivingRouteLine going straight from the start through the pass-by points (null ones are
// skipped) to the end. distance = straight-line (haversine) metres x 1.3, rounded; duration =
// that distance at 30 km/h, in seconds, rounded; one step per leg with way points [from, to] and
// the leg's bearing as direction. A missing start or end (or its location) throws
// IllegalArgumentException. drivingSearch returns true and the answer is posted to the main looper
// for the listener, as the SDK's comes later. After destroy() it throws IllegalStateException.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    /** Roads are taken to be this much longer than the straight line. */
    static final double ROAD_FACTOR = 1.3;
    /** Average driving speed, metres per second (30 km/h). */
    static final double SPEED_M_PER_S = 30000.0 / 3600.0;

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed) {
            throw new IllegalStateException("RoutePlanSearch has been destroyed");
        }
        if (option == null || option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            throw new IllegalArgumentException("option, from and to (with locations) can not be null");
        }
        List<LatLng> points = new ArrayList<>();
        points.add(option.from.location);
        if (option.passBy != null) {
            for (PlanNode node : option.passBy) {
                if (node != null && node.location != null) {
                    points.add(node.location);
                }
            }
        }
        points.add(option.to.location);

        double straight = 0;
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            straight += StubPlaces.distance(a, b);
            int direction = (int) Math.round(StubPlaces.bearing(a, b)) % 360;
            steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(a, b), direction, new RouteNode(a)));
        }
        int distance = (int) Math.round(straight * ROAD_FACTOR);
        int duration = (int) Math.round(distance / SPEED_M_PER_S);
        DrivingRouteLine line = new DrivingRouteLine(distance, duration,
                new RouteNode(option.from.location), new RouteNode(option.to.location), steps);
        DrivingRouteResult result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
                Collections.singletonList(line));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
