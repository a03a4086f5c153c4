/*
 * Collects the start, end and pass-by points of a driving route search into an SDK
 * DrivingRoutePlanOption, turning each LatLngPoint into a location PlanNode. RoutePlanner.search
 * reads the option directly.
 */
package com.garvoza.client.lib.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanBuilder {

    /**
     * Starts with the ECAR_DIS_FIRST driving policy, which no setter changes.
     */
    DrivingRoutePlanOption option =
            new DrivingRoutePlanOption().policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);

    public RoutePlanBuilder setFrom(LatLngPoint point) {
        if (option != null) {
            option.from(toPlanNode(point));
        }
        return this;
    }

    public RoutePlanBuilder setTo(LatLngPoint point) {
        if (option != null) {
            option.to(toPlanNode(point));
        }
        return this;
    }

    public RoutePlanBuilder setPassBy(List<LatLngPoint> points) {
        if (option != null) {
            option.passBy(toPlanNodes(points));
        }
        return this;
    }

    /**
     * A null point becomes a null node rather than being rejected, so the option receives null.
     */
    private PlanNode toPlanNode(LatLngPoint point) {
        return point == null ? null :
                PlanNode.withLocation(new LatLng(point.latitude, point.longitude));
    }

    private List<PlanNode> toPlanNodes(List<LatLngPoint> points) {
        // Null or empty input yields null, which is handed to the option as the pass-by list; null
        // entries in a non-empty list stay as null nodes.
        if (points != null && !points.isEmpty()) {
            List<PlanNode> res = new ArrayList<>();
            for (LatLngPoint point : points) {
                res.add(toPlanNode(point));
            }
            return res;
        }
        return null;
    }
}
