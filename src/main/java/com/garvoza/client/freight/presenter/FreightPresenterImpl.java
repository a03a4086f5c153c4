/*
 * Estimates a freight price from a planned route. searchRoute sends the start, middle and end
 * points to the RoutePlanner created in onAttached. The callback onGeoCodeResult turns the first
 * route into kilometres and minutes and passes them to estimate. estimate loads the member's
 * coupons once and then asks the model for a budget for the freight type's area. The coupon list
 * and the selected coupon are kept between estimates, and setFreightType must be called before a
 * route result arrives, or estimate returns without any view update.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.freight.contract.FreightContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.search.route.RouteCallback;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanBuilder;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanner;
import com.garvoza.client.lib.mapapi.search.route.RouteResult;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

public class FreightPresenterImpl extends FreightContract.Presenter implements RouteCallback {

    /**
     * Created in onAttached, then destroyed and nulled in detach; searchRoute starts nothing while
     * it is null.
     */
    private RoutePlanner routeSearch;
    private FreightType freightType;
    /**
     * Stays null until a coupon fetch returns a list. An empty list still counts as loaded, so
     * later estimates skip the fetch.
     */
    private List<Coupon2> coupons;
    /**
     * Passed to showBudget with every budget. It is set to the first coupon when coupons load, or
     * replaced through setSelectedCoupon.
     */
    private Coupon2 selectedCoupon;

    public void setFreightType(FreightType freightType) {
        this.freightType = freightType;
    }

    public List<Coupon2> getCoupons() {
        return coupons;
    }

    /**
     * Bounds-checked lookup that returns null for a null or empty list or an index outside
     * 0..size-1. For example, index 3 on a three-item list gives null.
     */
    public Coupon2 getCoupon(int index) {
        return coupons == null
                || coupons.isEmpty()
                || index < 0
                || index >= coupons.size() ?
                null : coupons.get(index);
    }

    public void setSelectedCoupon(Coupon2 selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    @Override
    public void onAttached() {
        routeSearch = RoutePlanner.create();
        routeSearch.setCallback(this);
    }

    @Override
    public void detach() {
        if (routeSearch != null) {
            routeSearch.destroy();
            routeSearch = null;
        }
        super.detach();
    }

    /**
     * A null start or end only logs and returns, so no loading state is shown. A null or empty
     * midWays plans a direct route, and loading is shown only when a search actually starts.
     */
    public void searchRoute(WayPoint startWay, WayPoint endWay, List<WayPoint> midWays) {
        if (startWay == null || endWay == null) {
            Logger.debug("FreightPresenterImpl", "startWay or endWay is null");
            return;
        }

        LatLngPoint from = toLatLng(startWay);
        LatLngPoint to = toLatLng(endWay);

        List<LatLngPoint> passBy = new ArrayList<>();
        if (midWays != null && !midWays.isEmpty()) {
            // 中途点（起点和终点之间）
            for (WayPoint midWay : midWays) {
                passBy.add(toLatLng(midWay));
            }
        }

        RoutePlanBuilder builder = new RoutePlanBuilder()
                .setFrom(from)
                .setPassBy(passBy)
                .setTo(to);

        if (routeSearch != null) {
            routeSearch.search(builder);
            view.showLoading();
        }
    }

    /**
     * memberID comes from app preferences and falls back to 0 when none is stored. The budget
     * request is chained from the coupon result, so selectedCoupon is set before showBudget reads
     * it.
     */
    private void loadCoupons(final double distance, final int timeLength) {
        long memberID = App.getAppPreferences().getLong("memberID", 0);
        disposables.add(model.getCoupons(memberID).subscribe(new BaseSubscriber<List<Coupon2>>() {

            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                view.showError();
            }

            @Override
            public void onNext(List<Coupon2> coupons) {
                handleCoupons(coupons);
            }

            public void handleCoupons(List<Coupon2> coupons) {
                if (coupons != null) {
                    FreightPresenterImpl.this.coupons = coupons;
                    if (!coupons.isEmpty()) {
                        selectedCoupon = coupons.get(0);
                    }
                    fetchBudget(distance, timeLength);
                } else {
                    // A null list leaves coupons null, so the next estimate tries the coupon fetch
                    // again.
                    view.showError();
                }
            }

        }));
    }

    /**
     * Returns null for a null waypoint, so a null entry in midWays adds a null pass-by point.
     */
    private LatLngPoint toLatLng(WayPoint wayPoint) {
        if (wayPoint == null) {
            return null;
        }
        return new LatLngPoint(wayPoint.lat, wayPoint.lng);
    }

    /**
     * Without a freight type there is no areaId to price with, so the estimate is dropped.
     */
    private void estimate(double distance, int timeLength) {
        if (freightType == null) {
            return;
        }
        if (coupons == null) {
            loadCoupons(distance, timeLength);
        } else {
            fetchBudget(distance, timeLength);
        }
    }

    private void fetchBudget(double distance, int time) {
        // An error shows both the error state and the message. A null budget shows the error state
        // and only logs.
        disposables.add(model.getBudget(freightType.areaId, distance, time).subscribe(new BaseSubscriber<Budget>() {

            @Override
            public void onError(Throwable e) {
                view.showError();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Budget budget) {
                handleBudget(budget);
            }

            public void handleBudget(Budget budget) {
                if (budget != null) {
                    // 显示预算费用
                    view.showBudget(budget, selectedCoupon);
                } else {
                    view.showError();
                    Logger.error("FreightPresenterImpl", "budget is null");
                }
            }

        }));
    }

    /**
     * Only the first route is used. For example, 12345 metres gives 12.345 km, which
     * MoneyFormatter rounds to two decimals, and 125 seconds gives 2 minutes through integer
     * division. A null or failed result, or one with no routes, falls through to the error state.
     */
    @Override
    public void onGeoCodeResult(RouteResult result) {
        if (result != null && result.isSuccess()) {
            List<RouteLine> routes = result.getRoutes();
            if (routes != null && !routes.isEmpty()) {
                RouteLine routeLine = routes.get(0);
                int meters = routeLine.getDistance();
                int seconds = routeLine.getDuration();

                double kms = meters * 1.0 / 1000;
                kms = MoneyFormatter.round(kms, 2);
                int minutes = seconds / 60;

                Logger.debug("FreightPresenterImpl",
                        "distance -->" + kms + ", time -->" + minutes);

                estimate(kms, minutes);
                return;
            }
        }

        Logger.error("FreightPresenterImpl", "estimateThePrice is fail");
        view.showError();
    }


}
