/*
 * Prices a dedicated-line trip. Coupons load first; searchRoute then plans a route between the two
 * sites. The route callback stores distance in km and duration in minutes, then loadBudget sends
 * them with the pending request id to get a budget. showCouponCount doubles as a load state: 1
 * while loading, 2 on failure, 3 on success. While coupons are still unloaded, searchRoute only
 * loads them, and the coupon callback fetches the budget itself once a route has been measured.
 * Two helpers find a CityLine: one matches a single end, the other matches both ends in either
 * direction.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.text.TextUtils;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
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
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ZXPresenterImpl extends ZhuanXianContract.Presenter implements RouteCallback {

    /**
     * Created in onAttached and destroyed in detach. It is null before attach, and searchRoute
     * then plans nothing.
     */
    private RoutePlanner routeSearcher;

    /**
     * Stays null until a load succeeds. searchRoute treats null as a sign that it must load
     * coupons first.
     */
    private List<Coupon2> coupons;

    /**
     * Coupon shown with the budget. It is set by the view through setSelectedCoupon or defaulted
     * to the first coupon after a load without a route.
     */
    private Coupon2 selectedCoupon;

    /**
     * Id passed to the latest searchRoute call that got past the coupon check. The route callback
     * and the coupon callback read it when they start loadBudget.
     */
    private long pendingRequestId;

    /**
     * Both stay 0 until a route succeeds. Together, non-zero values mark a finished route for the
     * coupon callback.
     */
    private double distanceKm;
    private int durationMin;

    @Override
    public void onAttached() {
        // The presenter is the callback, so route results arrive in onGeoCodeResult.
        routeSearcher = RoutePlanner.create();
        routeSearcher.setCallback(this);
    }

    /**
     * 加载优惠券
     */
    public void loadCoupons() {
        // 开始加载
        view.showCouponCount(1);

        Observable<List<Coupon2>> coupons = model.loadCoupons();
        disposables.add(coupons.subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleCoupons((List) o);
            }

            public void handleCoupons(List<Coupon2> coupons) {
                if (coupons == null) {
                    // 加载错误
                    view.showCouponCount(2);
                    return;
                }

                // Stored before the route check, so a searchRoute call made after this point plans
                // a route instead of reloading coupons.
                ZXPresenterImpl.this.coupons = coupons;

                // 优惠券加载好后，检查之前是否已经成功选择起终点的坐标。如果是，那么
                // 加载预算。'distanceKm != 0'表明路径规划已经完成
                if (distanceKm != 0 && durationMin != 0) {
                    // The budget path sets state 3 itself. It shows the budget with selectedCoupon
                    // as it stands, without defaulting to the first coupon.
                    loadBudget(pendingRequestId);
                    return;
                }

                // 直接设置状态为加载成功
                view.showCouponCount(3);

                // 没有执行路径规划。因为此时起终点可能没有选择坐标

                selectedCoupon = coupons.isEmpty() ? null : coupons.get(0);
                // The first coupon is preselected, or none for an empty list, and shown with no
                // budget.
                view.showBudget(null, selectedCoupon);
            }

            @Override
            public void onError(Throwable e) {
                view.showCouponCount(2);
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    public List<Coupon2> getCoupons() {
        return coupons;
    }

    /**
     * Returns null instead of throwing for a null list, an empty one or any out-of-range position.
     * For example, position 3 on a three-item list gives null.
     */
    public Coupon2 getCoupon(int position) {
        if (coupons == null || coupons.isEmpty() || position < 0 || position >= coupons.size()) {
            return null;
        }
        return coupons.get(position);
    }

    public void setSelectedCoupon(Coupon2 coupon) {
        this.selectedCoupon = coupon;
    }

    /**
     * Returns the first line whose start (address, city) pair or end pair equals the given pair.
     * The search is skipped only when both inputs are empty. Each line's four fields are compared
     * with equals, so they must be non-null.
     */
    public CityLine findCityLine(ArrayList<CityLine> cityLines, String currentCity, String address) {
        if (cityLines == null || cityLines.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(currentCity) && TextUtils.isEmpty(address)) {
            return null;
        }

        CityLine cityLine = null;
        for (CityLine ci : cityLines) {
            String startAdr = ci.startAddress;
            String endAdr = ci.endAddress;
            String startCity = ci.startCity;
            String endCity = ci.endCity;

            if ((startAdr.equals(address) && startCity.equals(currentCity)) ||
                    (endAdr.equals(address) && endCity.equals(currentCity)))
            {
                cityLine = ci;
                break;
            }
        }

        return cityLine;
    }

    /**
     * All four inputs must be non-empty. A line matches if it runs from start to dest or from dest
     * to start, comparing city and address at each end, and the first match wins. TextUtils.equals
     * lets a line's fields be null.
     */
    public CityLine findCityLineByRoute(ArrayList<CityLine> cityLines, String startCity,
                                        String startAddress, String destCity, String destAddress)
    {
        if (cityLines == null || cityLines.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(startCity) || TextUtils.isEmpty(startAddress)
                || TextUtils.isEmpty(destCity) || TextUtils.isEmpty(destAddress))
        {
            return null;
        }

        CityLine cityLine = null;
        for (CityLine ci : cityLines) {
            String startAdr = ci.startAddress;
            String endAdr = ci.endAddress;
            String startCy = ci.startCity;
            String endCy = ci.endCity;

            // 两个方向都匹配
            boolean selected =
                    TextUtils.equals(startCy, destCity) && TextUtils.equals(startAdr, destAddress) &&
                            TextUtils.equals(endAdr, startAddress) && TextUtils.equals(endCy, startCity)
                    || TextUtils.equals(startCy, startCity) && TextUtils.equals(startAdr, startAddress) &&
                            TextUtils.equals(endAdr, destAddress) && TextUtils.equals(endCy, destCity);
            if (selected) {
                cityLine = ci;
                break;
            }
        }

        return cityLine;
    }

    /**
     * 搜索路线。不一定会进行路径规划。因为可能没有起终点的坐标
     * @param orderId   用于查询预算的ID
     * @param from      起点
     * @param dest      终点
     */
    public void searchRoute(long orderId, Site from, Site dest) {
        // Without coupons no route is planned. The call only starts coupon loading and returns,
        // and pendingRequestId keeps its earlier value.
        if (coupons == null) {
            loadCoupons();
            return;
        }

        pendingRequestId = orderId;

        LatLngPoint fromPoint = toLatLng(from);
        LatLngPoint toPoint = toLatLng(dest);

        // 检查坐标，并规划起终点路线
        if (fromPoint == null || toPoint == null) {
            // With missing coordinates the view gets no budget, and the first coupon is shown
            // without changing selectedCoupon.
            view.showBudget(null, coupons.isEmpty() ? null : coupons.get(0));
            return;
        }

        RoutePlanBuilder builder = new RoutePlanBuilder()
                .setFrom(fromPoint)
                .setTo(toPoint);

        // The state moves to 1 only when a search really starts. The result comes back through
        // onGeoCodeResult.
        if (routeSearcher != null) {
            routeSearcher.search(builder);

            // 开始搜索路径了。改变页面状态
            view.showCouponCount(1);
        }
    }

    public void submitOrder(ZxOrderRequest order) {
        // A null order is ignored before any loading state is shown.
        if (order == null) {
            return;
        }

        view.showLoading();
        disposables.add(model.createOrder(order).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                view.hideLoading();
                view.showCoupons();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    /**
     * 获取预算
     * @param requestId 询价ID
     */
    private void loadBudget(long requestId) {
        // 开始加载预算
        view.showCouponCount(1);

        // Sends the stored duration and distance with the request id, so it depends on a route
        // result having set them. A null budget counts as failure and sets state 2.
        disposables.add(
                model.loadBudget(requestId, durationMin, distanceKm)
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                handleBudget((Budget) o);
                            }

                            public void handleBudget(Budget budget) {
                                if (budget != null) {
                                    // 预算加载成功，并显示
                                    view.showCouponCount(3);
                                    view.showBudget(budget, selectedCoupon);
                                } else {
                                    // 预算加载失败
                                    view.showCouponCount(2);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showCouponCount(2);
                                view.showMessage(ExceptionUtil.getErrorMessage(e));
                            }
                        })
        );
    }

    /**
     * Only a null site gives null. A site is always turned into a point from its latitude and
     * longitude fields.
     */
    private LatLngPoint toLatLng(Site site) {
        if (site == null) {
            return null;
        }
        return new LatLngPoint(site.latitude, site.longitude);
    }

    @Override
    public void detach() {
        if (routeSearcher != null) {
            routeSearcher.destroy();
        }
        super.detach();
    }

    @Override
    public void onGeoCodeResult(RouteResult result) {
        // Only a failed or null result sets state 2. A successful result with no routes leaves the
        // state at 1 and requests no budget.
        if (result != null && result.isSuccess()) {

            List<RouteLine> lines = result.getRoutes();

            if (lines != null && !lines.isEmpty()) {
                // get first
                RouteLine line = lines.get(0);

                int distance = line.getDistance();
                int duration = line.getDuration();

                // Metres become km, rounded to two places by MoneyFormatter.round, and seconds
                // become whole minutes by integer division. For example, 12345 m gives 12.345
                // before rounding, and 1859 s gives 30. A trip under 60 s gives 0 minutes, which
                // the coupon callback treats as no route.
                distanceKm = MoneyFormatter.round(((double) distance) * 1.0 / 1000.0, 2);
                durationMin = duration / 60;

                Logger.debug("ZXPresenterImpl", "distance -->" + distanceKm + ", time -->" + durationMin);

                // 开始加载预算
                loadBudget(pendingRequestId);
            }

        } else {

            Logger.error("ZXPresenterImpl", "estimateThePrice is fail");

            // 路线规划失败
            view.showCouponCount(2);
        }
    }
}
