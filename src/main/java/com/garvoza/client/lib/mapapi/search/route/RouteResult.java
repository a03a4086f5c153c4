/*
 * Wraps an SDK driving route result, reporting success from its error code and exposing each
 * returned route as a RouteLine.
 */
package com.garvoza.client.lib.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.garvoza.client.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RouteResult {

    private DrivingRouteResult result;

    RouteResult(DrivingRouteResult drivingRouteResult) {
        this.result = drivingRouteResult;
    }

    /**
     * False, with an error log, when no result is held; otherwise true only when the error code
     * equals NO_ERROR.
     */
    public boolean isSuccess() {
        if (result == null) {
            Logger.error("EDrivingRouteResult", "mDrivingRouteResult is null");
            return false;
        }
        Logger.debug("EDrivingRouteResult", "" + SearchResult.ERRORNO.NO_ERROR);
        return result.error == SearchResult.ERRORNO.NO_ERROR;
    }

    public List<RouteLine> getRoutes() {
        if (result == null) {
            return null;
        }
        List<DrivingRouteLine> routeLines = result.getRouteLines();
        // A non-null result always gives a list, which is empty when the SDK reports no route
        // lines; only a missing result gives null.
        List<RouteLine> res = new ArrayList<>();
        if (routeLines != null) {
            for (DrivingRouteLine r : routeLines) {
                res.add(new RouteLine(r));
            }
        }
        return res;
    }
}
