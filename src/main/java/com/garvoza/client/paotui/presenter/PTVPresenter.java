/*
 * Backs the errand confirmation screen. It loads coupons, plans a route between the chosen start
 * and end sites, asks the model for a price budget, searches nearby places, and creates orders
 * either directly or through one of several payment flows. Pricing is a chain: loadCoupons stores
 * the list and picks the first coupon, updateRoute starts a route search, onGeoCodeResult calls
 * estimatePrice, and estimatePrice hands the budget and selected coupon to updatePrice. ptType
 * must be set first, and onAttached must have run, because it creates the place and route
 * searchers that detach destroys.
 */
package com.garvoza.client.paotui.presenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.mapapi.poi.PoiItem;
import com.garvoza.client.lib.mapapi.search.route.RouteCallback;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanBuilder;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanner;
import com.garvoza.client.lib.mapapi.search.route.RouteResult;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.search.poi.NearbySearchOption;
import com.garvoza.client.lib.mapapi.search.poi.PoiListener;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearchResponse;
import com.garvoza.client.lib.mapapi.search.poi.PoiSearcher;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.contract.PTVerifyContract;
import com.garvoza.client.paotui.entry.PTType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 跑腿验证
 */

public class PTVPresenter extends PTVerifyContract.Presenter implements AlipayHelper.PayCallback, PoiListener, RouteCallback {

    /**
     * 跑腿类型
     */
    private PTType ptType;
    /**
     * 预估价格
     */
    public double estimatedPrice;
    /**
     * 优惠券列表
     */
    private List<Coupon2> coupons;
    /**
     * 当前选中的优惠券
     */
    private Coupon2 selectedCoupon;
    /**
     * Poi 检索客户端
     */
    private PoiSearcher poiSearcher;
    /**
     * 路线搜索客户端
     */
    private RoutePlanner routeSearcher;
    /**
     * 起点、终点
     */
    private Site startSite, endSite;
    /**
     * 发起支付的Activity
     */
    private Activity activity;

    public void setPTType(PTType ptType) {
        this.ptType = ptType;
    }

    public PTType getPTType() {
        return ptType;
    }

    /**
     * Re-runs the whole pricing chain, since loadCoupons ends by calling updateRoute with the
     * stored sites.
     */
    public void refresh() {
        loadCoupons();
    }

    public List<Coupon2> getCoupons() {
        return coupons;
    }

    /**
     * Returns null when coupons are not loaded or the index is outside the list, for example index
     * 3 of a two-item list.
     */
    public Coupon2 getCoupon(int index) {
        if (coupons == null || coupons.isEmpty() || index < 0 || index >= coupons.size()) {
            return null;
        }
        return coupons.get(index);
    }

    /**
     * The stored activity is what createPayOrder later passes to the payment calls.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only changes which coupon the next updatePrice call receives; it does not request a new
     * estimate.
     */
    public void setSelectedCoupon(Coupon2 selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    @Override
    public void onAttached() {
        // Both searchers report back to this presenter: places arrive in onPoiResult and routes in
        // onGeoCodeResult.
        poiSearcher = PoiSearcher.create();
        poiSearcher.setListener(this);
        routeSearcher = RoutePlanner.create();
        routeSearcher.setCallback(this);
    }

    public void searchPoi(String keyword) {
        SharedPreferences preferences = App.getAppPreferences();
        // The position comes from the last fix saved by PTRunningPresenter.onLocationResult. A
        // value of 0 means no fix has been stored yet, since getFloat falls back to 0.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);
        if (TextUtils.isEmpty(keyword) || poiSearcher == null || lat == 0 || lng == 0) {
            // Passes state code 10005 to the view for an empty keyword, a missing searcher or no
            // saved position.
            view.showSearchState(10005);
            return;
        }
        // Asks for the first page of up to 20 results within radius 5000 of the saved position.
        // The answer arrives in onPoiResult.
        NearbySearchOption option = new NearbySearchOption()
                .pageCapacity(20)
                .pageNum(0)
                .keyword(keyword)
                .radius(5000)
                .location(new LatLngPoint(lat, lng));
        // State code 10002 is sent just before the search starts.
        view.showSearchState(10002);
        poiSearcher.searchNearby(option);
    }

    public void updateRoute(Site start, Site end) {
        // The sites are stored before the checks so that loadCoupons can resume with them when the
        // coupons arrive later.
        this.startSite = start;
        this.endSite = end;
        if (ptType == null || coupons == null) {
            Logger.debug("PTVPresenter", "mPTType is null or mCoupon2s is null");
            return;
        }
        // Without both sites, the budget is asked for with distance 0, time 0 and the last
        // estimatedPrice.
        if (start == null || end == null) {
            view.showEstimating();
            estimatePrice(0, 0, estimatedPrice);
            return;
        }

        // The estimate continues in onGeoCodeResult once the route answer arrives.
        if (routeSearcher != null) {
            LatLngPoint from = toLatLng(start);
            LatLngPoint to = toLatLng(end);
            RoutePlanBuilder builder = new RoutePlanBuilder()
                    .setFrom(from)
                    .setTo(to);
            routeSearcher.search(builder);
            // If routeSearcher is null, as it is before onAttached, nothing is requested and the
            // estimating state is not shown.
            view.showEstimating();
        }
    }

    public void loadCoupons() {
        if (ptType == null) {
            return;
        }
        view.showEstimating();
        // Coupons are requested per errand type id, so changing ptType needs another loadCoupons.
        disposables.add(((PTVerifyContract.PTVModel)model).getCoupons(ptType.id)
                .subscribe(new BaseSubscriber<List<Coupon2>>() {

                    @Override
                    public void onError(Throwable e) {
                        view.showEstimateFailed();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(List<Coupon2> coupon2s) {
                        // A null list stops the chain. An empty list is kept and leaves
                        // selectedCoupon null.
                        if (coupon2s == null) {
                            view.showEstimateFailed();
                            return;
                        }
                        PTVPresenter.this.coupons = coupon2s;
                        // The first coupon is chosen by default, which replaces any earlier
                        // selection each time the coupons reload.
                        selectedCoupon = coupons.isEmpty() ? null : coupons.get(0);
                        updateRoute(startSite, endSite);
                    }
                }));
    }

    @Override
    public void onPayResult(String result) {
        // Only the result string "9000" leads to navigateToOrder. Any other result only shows its
        // message. Only the alipay path passes this presenter as the callback.
        view.showMessage(App.getStringRes(AlipayHelper.getResultStatus(result)));
        if (TextUtils.equals(result, "9000")) {
            view.navigateToOrder();
        }
    }

    public void createOrder(Site startSite, Site endSite, Budget budget, long couponRecordId, long businessCouponId,
                            List<File> fileList, String startTime, String amount, String orderDesc, String customer,
                            String driverLicenseNumber, String carLicenseNumber, String carDesc, String businessId,
                            String passengerId, String orderId, String vccId, boolean isAppointment, String invoiceType) {
        // Without an errand type nothing is sent and the view is not told.
        if (ptType == null) {
            return;
        }
        long typeId = ptType.id;
        view.showLoading();
        // Orders created here have no payment step: on success the view goes straight to
        // navigateToOrder.
        disposables.add(((PTVerifyContract.PTVModel)model).createOrder(startSite, endSite, budget, couponRecordId, businessCouponId,
                fileList, typeId, startTime, amount, orderDesc, customer, driverLicenseNumber, carLicenseNumber,
                carDesc, businessId, passengerId, orderId, vccId, isAppointment, invoiceType)
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(Object object) {
                        // Success dismisses loading and then navigates. On error the screen stays
                        // with the error text.
                        view.dismissLoading();
                        view.navigateToOrder();
                    }
                }));
    }

    public void createPayOrder(Site startSite, Site endSite, Budget budget, long couponRecordId, long businessCouponId,
                         List<File> fileList, String startTime, String amount, String desc, String customer,
                         String driverLicenseNumber, String carLicenseNumber, String carDesc, String businessId,
                         String passengerId, String orderId, String vccId, String payType, double latitude,
                         double longitude) {
        if (ptType == null) {
            return;
        }
        long typeId = ptType.id;
        // Three pay types fetch a pay string and weixin fetches a JSON object. Any other payType
        // sends nothing and shows no loading state.
        if (TextUtils.equals("alipay", payType) || TextUtils.equals("unionpay", payType) || TextUtils.equals("bestpay", payType)) {
            view.showLoading();
            disposables.add(((PTVerifyContract.PTVModel)model).getPayUrl(startSite, endSite, budget, couponRecordId, businessCouponId,
                    fileList, typeId, startTime, amount, desc, customer, driverLicenseNumber, carLicenseNumber,
                    carDesc, businessId, passengerId, orderId, vccId, payType, latitude, longitude)
                    .subscribe(new BaseSubscriber<String>() {

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            view.showMessage(ExceptionUtil.getErrorMessage(e));
                        }

                        @Override
                        public void onNext(String s) {
                            // Loading is dismissed before the pay string is checked, so it ends on
                            // every answer.
                            view.dismissLoading();

                            // An empty pay string shows the data_error toast and starts no
                            // payment.
                            if (TextUtils.isEmpty(s)) {
                                ToastUtil.show(App.getContext(),R.string.data_error);
                            } else {
                                AlipayHelper helper = new AlipayHelper();
                                if (TextUtils.equals("alipay", payType)) {
                                    helper.pay(activity, s, PTVPresenter.this);
                                } else if (TextUtils.equals("unionpay", payType)) {
                                    // The unionpay and bestpay branches both call the static
                                    // payOrder with the pay string and register no result handler
                                    // in this class.
                                    AlipayHelper.payOrder(activity, s);
                                } else if (TextUtils.equals("bestpay", payType)) {
                                    AlipayHelper.payOrder(activity, s);
                                }
                            }
                        }
                    }));
        } else if (TextUtils.equals("weixin", payType)) {
            view.showLoading();
            disposables.add(((PTVerifyContract.PTVModel)model).getPayJson(startSite, endSite, budget, couponRecordId, businessCouponId,
                    fileList, typeId, startTime, amount, desc, customer, driverLicenseNumber, carLicenseNumber,
                    carDesc, businessId, passengerId, orderId, vccId, payType, latitude, longitude)
                    .subscribe(new BaseSubscriber<JSONObject>() {

                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            view.showMessage(ExceptionUtil.getErrorMessage(e));
                        }

                        @Override
                        public void onNext(JSONObject result) {
                            view.dismissLoading();
                            AlipayHelper wxPayHelper = new AlipayHelper();
                            // The JSON object is handed over with the fixed tag pao_tui_per_pay,
                            // and this presenter is not passed to the call.
                            wxPayHelper.pay(PTVPresenter.this.activity, result, "pao_tui_per_pay");
                        }
                    }));
        }
    }

    /**
     * estimatedPrice is stored first, even when ptType is null, so later updateRoute calls send it
     * again.
     */
    public void estimatePrice(double distance, int travelTime, double estimatedPrice) {
        this.estimatedPrice = estimatedPrice;
        if (ptType == null) {
            return;
        }
        // 获取费用预估
        disposables.add(((PTVerifyContract.PTVModel)model).getBudget(ptType.areaId, travelTime, distance, estimatedPrice)
                .subscribe(new BaseSubscriber<Budget>() {

                    @Override
                    public void onError(Throwable e) {
                        view.showEstimateFailed();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(Budget budget) {
                        if (budget != null) {
                            view.onEstimateSucceed();
                            // The distance and time that were sent are copied onto the returned
                            // budget, overwriting the mileage and travelTime it carried, before
                            // the view prices it with the selected coupon.
                            budget.mileage = distance;
                            budget.travelTime = travelTime;
                            view.updatePrice(budget, selectedCoupon);
                        } else {
                            view.showEstimateFailed();
                        }
                    }
                }));
    }

    /**
     * 将Site转换成LatLng
     */
    private LatLngPoint toLatLng(Site site) {
        if (site == null) {
            return null;
        }
        return new LatLngPoint(site.latitude, site.longitude);
    }

    @Override
    public void detach() {
        // Releases both searchers created in onAttached before the base detach runs.
        if (poiSearcher != null) {
            poiSearcher.destroy();
        }
        if (routeSearcher != null) {
            routeSearcher.destroy();
        }
        super.detach();
    }

    @Override
    public void onGeoCodeResult(RouteResult result) {
        // A failed route answer ends the chain with showEstimateFailed and no budget request.
        if (result == null || !result.isSuccess()) {
            Logger.error("PTVPresenter", "estimateThePrice is fail");
            view.showEstimateFailed();
            return;
        }
        List<RouteLine> routeLines = result.getRoutes();
        // When the answer succeeds but holds no routes, nothing more happens and no failure is
        // shown.
        if (routeLines != null && !routeLines.isEmpty()) {
            // Only the first route is priced. Example: distance 12345 and duration 1250 give
            // 12.345 before rounding to two decimals, and 20 because the integer division drops
            // the remaining 50.
            RouteLine line = routeLines.get(0);
            double distanceInteger = line.getDistance();
            int durationInteger = line.getDuration();
            double distance = MoneyFormatter.round(distanceInteger * 1.0 / 1000, 2);
            int time = durationInteger / 60;

            Logger.debug("PTVPresenter", "distance -->" + distance + ", time -->" + time);

            // 访问预估结口,获取预估价格
            estimatePrice(distance, time, estimatedPrice);
        }
    }

    @Override
    public void onPoiResult(PoiSearchResponse response) {
        List<Site> sites = new ArrayList<>();
        if (response != null && response.isSuccess()) {
            List<PoiItem> items = response.getResults();
            if (items != null && !items.isEmpty()) {
                for (PoiItem item : items) {
                    // Items without a location are skipped, since each Site needs coordinates.
                    if (item.location == null) {
                        continue;
                    }
                    Site site = new Site();
                    site.latitude = item.location.latitude;
                    site.longitude = item.location.longitude;
                    site.name = item.name;
                    site.address = item.address;
                    sites.add(site);
                }
            }
        }
        ((PTVerifyContract.PTVerifyView) view).showSites(sites);
    }
}
