/*
 * Shows a running freight order by loading it, drawing its planned route, tracking the device
 * position and marking a place fetched for the order. open stores the context and loads the order.
 * A non-null order starts location updates, and each location fix is saved to preferences and
 * triggers a place fetch keyed by the order's employId. The EventBus registration made in
 * onAttached reloads the order on every XRunEvent. detach unregisters, stops locating and destroys
 * the route planner.
 */
package com.garvoza.client.freight.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.contract.HYRunningContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.HYPlace;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.LocationHelper;
import com.garvoza.client.lib.location.LocationListener;
import com.garvoza.client.lib.location.LocationOption;
import com.garvoza.client.lib.location.LocationResult;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.search.route.RouteCallback;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanBuilder;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanner;
import com.garvoza.client.lib.mapapi.search.route.RouteResult;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HYRunPresenter extends HYRunningContract.Presenter implements LocationListener, RouteCallback {

    /**
     * Replaced on every order load, including with null. fetchPlace and refreshOrder read it.
     */
    private HYOrder order;
    private LocationHelper locationClient;
    private RoutePlanner routeSearch;
    /**
     * Set by open; without it startLocation does nothing, so open must come before any order load
     * that should start location.
     */
    private Context ctx;

    @Override
    public void onAttached() {
        EventBus.getDefault().register(this);
    }

    public HYOrder getOrder() {
        return order;
    }

    /**
     * Calls showCompleted before the order request starts; everything after that happens in the
     * order callbacks.
     */
    public void open(Context context, long orderID) {
        this.ctx = context;
        view.showCompleted();
        loadOrder(orderID);
    }

    private void loadOrder(long orderID) {
        disposables.add(model.getOrder(orderID).subscribe(new BaseSubscriber<HYOrder>() {

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                view.showOrder(null);
            }

            @Override
            public void onNext(HYOrder order) {
                handleOrder(order);
            }

            // The order is stored before anything else reads it. Location starts only for a
            // non-null order, and planRoute receives the same value but returns early on null.
            public void handleOrder(HYOrder order) {
                HYRunPresenter.this.order = order;
                view.hideLoading();

                if (order == null) {
                    view.showMessage(App.getStringRes(R.string.base_data_error));
                } else {
                    startLocation();
                }

                view.showOrder(order);
                planRoute(order);
            }

        }));
    }

    /**
     * Sends finishOrder for the id passed in, not the stored order. On success it shows the
     * remind_succeed string.
     */
    public void remindDriver(long orderID) {
        disposables.add(model.finishOrder(orderID).subscribe(new BaseSubscriber<Object>() {

            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                view.showMessage(App.getStringRes(R.string.remind_succeed));
            }
        }));
    }

    /**
     * Needs at least two waypoints. The first is the start, the last is the end and each one
     * between them becomes a pass-by point; with exactly two, the pass-by list stays empty. The
     * planner is created lazily here and reused on later reloads.
     */
    private void planRoute(HYOrder order) {
        if (order == null
                || order.wayPoints == null
                || order.wayPoints.isEmpty()
                || order.wayPoints.size() < 2) {
            return;
        }

        WayPoint startWay = order.wayPoints.get(0);
        WayPoint endWay = order.wayPoints.get(order.wayPoints.size() - 1);

        if (startWay == null || endWay == null) {
            return;
        }

        LatLngPoint from = new LatLngPoint(startWay.lat, startWay.lng);
        LatLngPoint to = new LatLngPoint(endWay.lat, endWay.lng);

        // 不包含起点、终点
        List<LatLngPoint> passBy = new ArrayList<>();
        // With five waypoints, indices 1 to 3 become pass-by points.
        for (int i = 1; i < order.wayPoints.size() - 1; i++) {
            WayPoint wayPoint = order.wayPoints.get(i);
            LatLngPoint llPoint = new LatLngPoint(wayPoint.lat, wayPoint.lng);
            passBy.add(llPoint);
        }

        RoutePlanBuilder builder = new RoutePlanBuilder()
                .setFrom(from)
                .setTo(to)
                .setPassBy(passBy);

        if (routeSearch == null) {
            routeSearch = RoutePlanner.create();
            routeSearch.setCallback(this);
        }
        routeSearch.search(builder);
    }

    // -------- 定位 start --------
    private void startLocation() {
        if (ctx == null) {
            return;
        }
        if (locationClient == null) {
            locationClient = new LocationHelper(ctx);
            // Asks for a fix every 10 seconds (10 * 1000 ms). The helper and its listener are
            // created once and reused, and start is skipped while already locating.
            locationClient.setLocationOption(new LocationOption().setInterval(10 * 1000));
            locationClient.setLocationListener(this);
        }
        if (!locationClient.isLocating()) {
            locationClient.start();
        }
    }

    @Override
    public void detach() {
        // Unregisters first, so no refreshOrder event can start a new load while teardown runs.
        EventBus.getDefault().unregister(this);
        if (locationClient != null && locationClient.isLocating()) {
            locationClient.stop();
        }
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.detach();
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // A failed result only logs its error, and a null result is ignored. On success,
        // coordinates are stored as floats, losing some precision, and apply writes them
        // asynchronously.
        if (result == null || !result.isSuccess()) {
            if (result != null) {
                Logger.error("RunningPresenter", "定位失败," + result.getError());
            }
        } else {
            double lat = result.getLatitude();
            double lng = result.getLongitude();
            float accuracy = result.getRadius();

            view.moveDriverMarker(lat, lng, accuracy);

            // 保存到本地
            SharedPreferences.Editor editor = App.getAppPreferences().edit();
            editor.putFloat("lat", (float) lat);
            editor.putFloat("lng", (float) lng);
            editor.putFloat("accuracy", accuracy);
            editor.apply();
            Logger.debug("RunningPresenter", "lat:" + lat + ", lng:" + lng);

            fetchPlace();
        }
    }

    private void fetchPlace() {
        // Without an order the id sent is -1. Both an error and a null place clear the marker by
        // passing null to the view.
        long recordID = order == null ? -1 : order.employId;
        disposables.add(model.getPlace(recordID).subscribe(new BaseSubscriber<HYPlace>() {
            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                view.showMarker(null);
            }

            @Override
            public void onNext(HYPlace place) {
                handlePlace(place);
            }

            void handlePlace(HYPlace place) {
                if (place != null) {
                    view.showMarker(new LatLngPoint(place.Lat, place.Lng));
                } else {
                    view.showMarker(null);
                }
            }
        }));
    }
    // -------- 定位 end --------

    // -------- 路线规划 start --------
    @Override
    public void onGeoCodeResult(RouteResult result) {
        // Loading is hidden on every callback. Only the first route of a successful, non-empty
        // result is drawn; a failure shows nothing else.
        view.hideLoading();
        if (result != null && result.isSuccess()) {
            List<RouteLine> routes = result.getRoutes();
            if (routes != null && !routes.isEmpty()) {
                RouteLine routeLine = routes.get(0);

                view.showRoute(routeLine);
            }
        }
    }
    // -------- 路线规划 end --------

    // -------- 事件总线 start --------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(final XRunEvent event) {
        // Runs on the main thread. It is skipped until an order with a non-zero id has loaded, and
        // then re-runs the full load, including route planning and starting location.
        if (order == null || order.id == 0) {
            return;
        }
        loadOrder(order.id);
    }
    // -------- 事件总线 end --------

}
