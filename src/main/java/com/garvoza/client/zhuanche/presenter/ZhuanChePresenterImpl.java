/*
 * Manages booking a car. fetchCoupons loads coupons and then car types, and gives the first type a
 * coupon. onCountChanged moves coupons between car types and a returned pool as counts change.
 * planRoute asks RoutePlanner for a route; onGeoCodeResult turns the first route into kilometres
 * and whole minutes and hands them to loadBudgets, which requests one budget per car type.
 * submitOrder sends the last estimate with the order; when prepayment is required, a pay dialog
 * dispatches to one of the pay methods, and onPayResult receives callbacks from AlipayHelper.
 * onAttached must run before planRoute, and setActivity before any payment.
 */
package com.garvoza.client.zhuanche.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.view.PayDialog;
import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanBuilder;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanner;
import com.garvoza.client.lib.mapapi.search.route.RouteCallback;
import com.garvoza.client.lib.mapapi.search.route.RouteResult;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.adapter.CarTypeAdapter;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZhuanChePresenterImpl extends ZhuanCheContract.Presenter implements AlipayHelper.PayCallback, RouteCallback {
    /**
     * The route distance (km) and time (minutes) of the last estimate, sent with createOrder.
     */
    private int totalCount;
    /**
     * Holds the distance argument of the latest loadBudgets call, not a price: kilometres after a
     * route search, or 0 when there is no end site. It is sent to createOrder.
     */
    private double totalPrice;
    private Activity activity;
    /**
     * Coupons loaded from the server, taken from the front as car types need them.
     */
    private List<Coupon2> coupons;
    /**
     * Coupons freed by car types whose count fell to zero. They are always handed out before the
     * ones in coupons.
     */
    private List<Coupon2> returnedCoupons;
    private RoutePlanner routePlanner;
    /**
     * Number of non-null budgets received in the current batch.
     */
    private int loadedCount;
    /**
     * Incremented by each loadBudgets call. Callbacks compare their captured id with this value,
     * so if a route is re-planned while batch 1 is still in flight, batch 1's late results and
     * errors are dropped once the id is 2.
     */
    private int budgetBatchId;
    /**
     * Used both to choose each car's price id and to request budgets, so it should be set before
     * routes are planned.
     */
    private String cityId;


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ZhuanChePresenterImpl() {
        coupons = new ArrayList<>();
        returnedCoupons = new ArrayList<>();
    }

    @Override
    public void onAttached() {
        // Created on attach, and planRoute returns early while it is null. Route results arrive in
        // onGeoCodeResult because this presenter is the callback.
        routePlanner = RoutePlanner.create();
        routePlanner.setCallback(this);
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Both pools are cleared so a repeated fetch does not duplicate coupons. Progress stays
     * visible through fetchCarTypes, which runs only after coupons load, so a coupon error leaves
     * car types unloaded.
     */
    public void fetchCoupons() {
        coupons.clear();
        returnedCoupons.clear();
        view.showProgress();
        disposables.add(model.loadCoupons().subscribe(new BaseSubscriber<List<Coupon2>>() {
            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(List<Coupon2> coupon2s) {
                handleCoupons(coupon2s);
            }

            public void handleCoupons(List<Coupon2> list) {
                coupons.addAll(list);
                fetchCarTypes();
            }
        }));
    }

    /**
     * Only the sign of count matters; zero does nothing. On an increase, a coupon is attached only
     * when the type's carNumber is now 1, so additional units of the same type never take more
     * coupons. The coupon comes from returnedCoupons first, then coupons, and nothing changes if
     * both are empty.
     */
    public void onCountChanged(CarTypeBean item, int count) {
        CarTypeAdapter adapter = view.getServiceSheet();
        if (item == null || count == 0 || adapter == null) return;
        if (count > 0) {
            if (item.carNumber == 1) {
                Coupon2 coupon = null;
                if (!returnedCoupons.isEmpty()) {
                    coupon = returnedCoupons.remove(0);
                } else if (!coupons.isEmpty()) {
                    coupon = coupons.remove(0);
                }
                if (coupon == null) return;
                item.couponType = coupon.couponType;
                item.couponMoney = coupon.couponMoney;
                item.couponDiscount = coupon.couponDiscount;
                item.couponId = coupon.couponId;
            }
        } else {
            CarTypeBean car = adapter.getCheckedCarType();
            // While any unit of this type remains, it keeps its coupon.
            if (item.carNumber > 0) return;
            // Only couponType 0 or 1 is moved. -2 is the value fetchCarTypes gives to types
            // without a coupon, and it is restored below once the coupon leaves.
            if (item.couponType == 0 || item.couponType == 1) {
                // The freed coupon goes to the currently checked car type, replacing whatever
                // coupon that type held. With no checked type, it is saved in returnedCoupons for
                // the next increase.
                if (car != null) {
                    car.couponType = item.couponType;
                    car.couponMoney = item.couponMoney;
                    car.couponDiscount = item.couponDiscount;
                    car.couponId = item.couponId;
                    car.couponType = item.couponType;
                } else {
                    Coupon2 coupon = new Coupon2();
                    coupon.couponType = item.couponType;
                    coupon.couponMoney = item.couponMoney;
                    coupon.couponDiscount = item.couponDiscount;
                    coupon.couponId = item.couponId;
                    returnedCoupons.add(coupon);
                }
                item.couponType = -2;
            }
        }
    }

    /**
     * A null start is only logged. A null end clears the budgets and loads them with zero distance
     * and time, so each car still gets a budget. Otherwise the search result arrives later in
     * onGeoCodeResult.
     */
    public void planRoute(Site startSite, Site endSite) {
        if (startSite == null) {
            Logger.debug("ZhuanChePresenterImpl", "startSite is null");
            return;
        }
        if (endSite == null) {
            view.showBudgetEmpty();
            loadBudgets(0, 0);
            return;
        }
        if (routePlanner == null) return;
        LatLngPoint fromPoint = toLatLng(startSite);
        LatLngPoint toPoint = toLatLng(endSite);
        RoutePlanBuilder builder = new RoutePlanBuilder()
                .setFrom(fromPoint).setTo(toPoint);
        routePlanner.search(builder);
        // Budgets are cleared right after the search starts, so stale prices are not shown while
        // the new route is pending.
        view.showBudgetEmpty();
    }

    /**
     * Sends totalPrice and totalCount from the latest loadBudgets call; both are 0 if no estimate
     * has run since construction.
     */
    public void submitOrder(Site startSite, Site endSite, String cityCode,
                            long priceId, String contactPhone, String contactName,
                            String flightCode, long customerId,
                            String remark, double tip, int payType) {
        view.showProgress();
        disposables.add(model.createOrder(startSite, endSite, cityCode, priceId,
                totalPrice, totalCount, contactPhone, contactName, flightCode,
                customerId, remark, tip, payType).subscribe(new BaseSubscriber<CreateResult>() {
            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(CreateResult result) {
                handleCreateResult(result);
            }

            public void handleCreateResult(CreateResult result) {
                view.dismissProgress();
                if (result == null) {
                    view.showMessage(App.getStringRes(R.string.data_error));
                } else {
                    // An order that needs no prepayment just refreshes the view. Otherwise the pay
                    // dialog is shown.
                    if (!result.prePay)
                        view.onRefresh();
                    else
                        showPayDialog(result);
                }
            }
        }));
    }

    /**
     * Requires setActivity. The balance option is always offered; the other options follow the
     * flags in the create result, and the amount shown is budgetPay.
     */
    private void showPayDialog(final CreateResult result) {
        if (result == null || activity == null) {
            Logger.error("ZhuanChePresenterImpl", "result is null or activity is null");
            return;
        }
        PayDialog.PayDialogBuilder builder = new PayDialog.PayDialogBuilder(activity)
                .setAlipayVisible(result.aliPay)
                .setWechatVisible(result.weixinPay)
                .setBalanceVisible(true)
                .setSignVisible(result.overdraw)
                .setUnionVisible(result.unionPay)
                .setBestVisible(result.bestPay)
                .setCancelable(true)
                .setMoney(result.budgetPay)
                .setPayListener(new PayDialog.PayListener() {
                    @Override
                    public void onPaySelected(int payType) {
                        // Each code the dialog reports is routed to one pay method. Codes 3 and 4
                        // both go to payAccount, with "sign" or "balance" as the pay type. Any
                        // other code does nothing.
                        switch (payType) {
                            case 1:
                                payAlipay(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            case 2:
                                payWechat(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            case 3:
                                payAccount(result.orderGroupId, "sign", result.groupType);
                                break;
                            case 4:
                                payAccount(result.orderGroupId, "balance", result.groupType);
                                break;
                            case 5:
                                payUnion(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            case 6:
                                payBest(result.orderGroupId, result.budgetPay, result.groupType);
                                break;
                            default:
                                break;

                        }
                    }
                });
        PayDialog dialog = builder.build();
        dialog.show();
    }

    private void payAlipay(long orderGroupId, double budgetPay, String groupType) {
        if (activity == null) {
            Logger.error("ZhuanChePresenterImpl", "activity is null");
            return;
        }
        view.showProgress();
        // The JSON from loadPriceDetail is passed whole to AlipayHelper.pay, together with the
        // "zhuanche_perpay" tag.
        disposables.add(model.loadPriceDetail(orderGroupId, budgetPay, groupType).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(JSONObject object) {
                handlePayInfo(object);
            }

            public void handlePayInfo(JSONObject object) {
                view.dismissProgress();
                AlipayHelper helper = new AlipayHelper();
                helper.pay(activity, object, "zhuanche_perpay");
            }
        }));
    }

    private void payWechat(long orderGroupId, double budgetPay, String groupType) {
        if (activity == null) {
            Logger.error("ZhuanChePresenterImpl", "activity is null");
            return;
        }
        view.showProgress();
        disposables.add(model.prepay(orderGroupId, budgetPay, groupType).subscribe(new BaseSubscriber<PayInfo>() {
            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(PayInfo info) {
                handleInfo(info);
            }

            public void handleInfo(PayInfo info) {
                view.dismissProgress();
                if (info != null) {
                    AlipayHelper alipayHelper = new AlipayHelper();
                    // The presenter passes itself as the PayCallback, so the outcome comes back
                    // through onPayResult.
                    alipayHelper.pay(activity, info.url, ZhuanChePresenterImpl.this);
                } else {
                    // A null info shows a toast through ToastUtil rather than a view message, and
                    // no payment starts.
                    ToastUtil.show(App.getContext(), R.string.data_error);
                }
            }
        }));
    }

    private void payAccount(long orderGroupId, String payType, String groupType) {
        view.showProgress();
        // Uses model.submitComment with the given pay type. Any emitted value is treated as paid:
        // it shows the success message and refreshes.
        disposables.add(model.submitComment(orderGroupId, payType, groupType).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                view.dismissProgress();
                view.showMessage(App.getStringRes(R.string.pay_succeed));
                view.onRefresh();
            }
        }));
    }

    private void payUnion(long orderGroupId, double budgetPay, String groupType) {
        view.showProgress();
        disposables.add(model.loadTip(orderGroupId, budgetPay, groupType).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(String s) {
                handleText(s);
            }

            public void handleText(String text) {
                view.dismissProgress();
                // The text from loadTip is handed directly to AlipayHelper.payOrder.
                AlipayHelper.payOrder((Context) activity, text);
            }
        }));
    }

    private void payBest(long orderGroupId, double budgetPay, String groupType) {
        view.showProgress();
        disposables.add(model.loadEstimateText(orderGroupId, budgetPay, groupType).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(String s) {
                handleText(s);
            }

            public void handleText(String text) {
                view.dismissProgress();
                // The text from loadEstimateText is handed directly to AlipayHelper.payOrder.
                AlipayHelper.payOrder(activity, text);
            }
        }));
    }

    /**
     * Runs only after coupons have loaded, and its dismissProgress ends the progress that
     * fetchCoupons started. On error, showCarTypes is never called.
     */
    private void fetchCarTypes() {
        disposables.add(model.loadCarTypes().subscribe(new BaseSubscriber<List<CarTypeBean>>() {
            @Override
            public void onError(Throwable e) {
                view.dismissProgress();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(List<CarTypeBean> carTypeBeen) {
                handleCarTypes(carTypeBeen);
            }

            public void handleCarTypes(List<CarTypeBean> list) {
                view.dismissProgress();
                if (list != null && !list.isEmpty()) {
                    for (CarTypeBean carType : list) {
                        // Every type starts with no coupon, then the first type gets one unit and
                        // the first available coupon, taken from the returned pool before the
                        // server pool. That matches what onCountChanged does on an increase.
                        carType.couponType = -2;
                    }
                    CarTypeBean firstType = list.get(0);
                    firstType.carNumber = 1;
                    Coupon2 coupon = null;
                    if (!returnedCoupons.isEmpty()) {
                        coupon = returnedCoupons.remove(0);
                    } else if (!coupons.isEmpty()) {
                        coupon = coupons.remove(0);
                    }
                    if (coupon != null) {
                        firstType.couponType = coupon.couponType;
                        firstType.couponMoney = coupon.couponMoney;
                        firstType.couponDiscount = coupon.couponDiscount;
                        firstType.couponId = coupon.couponId;
                    }
                }
                // Called even when the list is null or empty.
                view.showCarTypes(list);
            }
        }));
    }

    /**
     * Sends one budget request per car type at the same time. showLocation is called only when
     * every car has a non-null budget. Each failure calls showCouponEmpty, so that can happen
     * more than once.
     */
    private void loadBudgets(final double distance, final int time) {
        CarTypeAdapter carAdapter = view.getServiceSheet();
        if (carAdapter == null) {
            Logger.error("ZhuanChePresenterImpl", "get car adapter is null");
            return;
        }
        final List<CarTypeBean> cars = carAdapter.getCarTypes();
        if (cars == null || cars.isEmpty()) {
            Logger.error("ZhuanChePresenterImpl", "cars is null or empty");
            return;
        }
        // The totals are stored before any request, so submitOrder uses this estimate even while
        // budgets are still loading.
        totalPrice = distance;
        totalCount = time;
        final int carCount = cars.size();
        loadedCount = 0;
        // Captured by every callback in this batch. Any later loadBudgets call changes
        // budgetBatchId and silences this batch.
        final int batchId = ++budgetBatchId;
        for (final CarTypeBean car : cars) {
            // Each car is priced with its own price id for cityId. Results are written into the
            // CarTypeBean objects returned by getCarTypes.
            disposables.add(model.loadBudget(car.getpriceId(cityId), cityId, time, distance).subscribe(new BaseSubscriber<ZCBudget>() {
                @Override
                public void onError(Throwable e) {
                    if (batchId != budgetBatchId) return;
                    view.showCouponEmpty();
                    view.showMessage(ExceptionUtil.getErrorMessage(e));
                }

                @Override
                public void onNext(ZCBudget budget) {
                    handleBudget(budget);
                }

                public void handleBudget(ZCBudget budget) {
                    if (batchId != budgetBatchId) return;
                    if (budget != null) {
                        car.money = budget.money;
                        car.startPrice = budget.startPrice;
                        car.mileagePrice = budget.mileagePrice;
                        car.travelTimePrice = budget.travelTimePrice;
                        car.pay_detail = budget.pay_detail;
                        car.newAreaId = budget.newAreaId;
                        car.time = budget.time;
                        car.mileage = budget.mileage;
                        Logger.debug("ZhuanChePresenterImpl", car.typeName + ": newAreaId-->" + car.newAreaId + ",money-->" + car.money);
                        loadedCount++;
                        // With 3 cars, showLocation fires on the third non-null budget. A null
                        // budget or an error means the count never reaches 3 for that batch.
                        if (loadedCount == carCount) {
                            Logger.debug("ZhuanChePresenterImpl", "get price succeed");
                            view.showLocation();
                        }
                    } else {
                        view.showCouponEmpty();
                    }
                }
            }));
        }
    }

    private LatLngPoint toLatLng(Site site) {
        if (site == null) return null;
        return new LatLngPoint(site.latitude, site.longitude);
    }


    @Override
    public void onGeoCodeResult(RouteResult result) {
        // A failed search marks the budgets empty. A successful search with no routes returns
        // silently, leaving the budgets that planRoute cleared.
        if (result == null || !result.isSuccess()) {
            Logger.error("ZhuanChePresenterImpl", "estimateThePrice is fail");
            view.showCouponEmpty();
            return;
        }

        List<RouteLine> routes = result.getRoutes();
        if (routes == null || routes.isEmpty()) {
            return;
        }

        RouteLine route = routes.get(0);
        double distance = route.getDistance();
        int time = route.getDuration();
        //保留两位小数
        double resultDistance = MoneyFormatter.round(distance * 1.0 / 1000, 2);
        // Integer ceiling to whole minutes: 61 becomes (61+59)/60 = 2, 120 becomes 179/60 = 2, and
        // 0 stays 0.
        int resultTime = (time + 60 - 1) / 60;
        Logger.debug("ZhuanChePresenterImpl", "distance -->" + resultDistance + ", time -->" + resultTime);
        loadBudgets(resultDistance, resultTime);
    }

    @Override
    public void onPayResult(String aliResultStatus) {
        //调用AlipayHelper中提供的静态函数获取提示信息
        int alipayResultResId = AlipayHelper.getResultStatus(aliResultStatus);
        // A message is shown for every status, successful or not.
        view.showMessage(App.getStringRes(alipayResultResId));

        //9000 为支付成功
        if (TextUtils.equals(aliResultStatus, "9000")) {
            view.onRefresh();
        }
    }
}
