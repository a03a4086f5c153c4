/*
 * Runs driving route searches through an SDK RoutePlanSearch and passes the driving result to a
 * RouteCallback. Callers create an instance with create, call setCallback, search with a
 * RoutePlanBuilder, and call destroy when finished. search refuses to run until a callback is set.
 * Results for the other travel modes reach empty methods and are dropped.
 */
package com.garvoza.client.lib.mapapi.search.route;

import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.garvoza.client.lib.util.Logger;

public class RoutePlanner implements OnGetRoutePlanResultListener {

    private RoutePlanSearch search;
    private RouteCallback callback;

    private RoutePlanner(RoutePlanSearch search) {
        this.search = search;
    }

    /**
     * 创建路线查询
     */
    public static RoutePlanner create() {
        // Each planner owns its own SDK search instance, which destroy releases.
        return new RoutePlanner(RoutePlanSearch.newInstance());
    }

    /**
     * 设置路线查询回调
     */
    public void setCallback(RouteCallback callback) {
        if (search == null || callback == null) {
            return;
        }
        // Stored before the planner registers itself, so any result it receives finds the callback
        // already set.
        this.callback = callback;
        search.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 发起路线查询
     *
     * @param options 路线查询参数
     */
    public boolean search(RoutePlanBuilder options) {
        if (callback == null) {
            Logger.error("ERoutePlanSearch", "you invoking setOnGetRoutePlanResultListener method ?");
            return false;
        }
        if (options != null && options.option != null && search != null) {
            boolean res = false;
            try {
                // IllegalStateException and IllegalArgumentException from the SDK are caught and
                // printed, leaving res false; any other exception still propagates to the caller.
                res = search.drivingSearch(options.option);
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return res;
        }
        Logger.error("ERoutePlanSearch", "option is null");
        return false;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult
            massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A RouteResult is built even when the SDK result is null or failed, so the callback must
        // check isSuccess before reading routes.
        if (callback != null) {
            callback.onGeoCodeResult(new RouteResult(drivingRouteResult));
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * 销毁路线查询
     */
    public void destroy() {
        // Fields are not cleared, so a search after destroy still reaches the destroyed SDK
        // object.
        if (search != null) {
            search.destroy();
        }
    }
}
