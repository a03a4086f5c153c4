/*
 * Backs the booking map. setRoute asks the route planner for a route from start to end, and its
 * callback turns the first route into kilometres and minutes for the price estimate. loadBudget
 * loads a logged-in passenger's coupons at most once, and then fetchBudget asks the model for the
 * estimate, which the view shows with the chosen coupon. submitOrder creates the order and either
 * opens the order page or, when the result asks for prepayment, shows PayDialog, whose choice
 * leads to one of six pay paths. Alipay answers come back through onPayResult; the planner is
 * created in onAttached and destroyed in detach.
 */
package com.garvoza.client.daijia.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.view.PayDialog;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.contract.MapDJContract;
import com.garvoza.client.daijia.entry.OrderResult;
import com.garvoza.client.lib.alipay.AlipayHelper;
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

import java.util.List;

import org.json.JSONObject;

/**
 * Booking presenter: estimates the price of the route (distance and time from the route search,
 * none without an end site), keeps the passenger's coupons and the chosen one, loads nearby
 * drivers and events, creates the order and takes the prepayment when the order asks for it.
 */
public class MapDJPresenter extends MapDJContract.Presenter implements RouteCallback, AlipayHelper.PayCallback {

    /**
     * The code the server answers createOrder with while the passenger has an unfinished order.
     */
    public static final int UNFINISHED_ORDER = 1001;

    /**
     * Needed by the pay dialog and every pay SDK call; it stays null until setActivity is called.
     */
    private Activity activity;
    /**
     * Created in onAttached, so onAttached must run before any setRoute call that has an end site.
     */
    private RoutePlanner routePlanner;
    /**
     * Set by setRoute and read only when the estimate is requested, which may come after a later
     * setRoute has already replaced it.
     */
    private Site startSite;
    /**
     * Null until loaded for a logged-in passenger, and again after resetCoupons.
     */
    private List<Coupon2> coupons;
    /**
     * Passed to showBudget. It is set to the first coupon on load, replaced by setSelectedCoupon,
     * and null after resetCoupons or when the list is empty.
     */
    private Coupon2 selectedCoupon;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttached() {
        routePlanner = RoutePlanner.create();
        routePlanner.setCallback(this);
    }

    public List<Coupon2> getCoupons() {
        return coupons;
    }

    public Coupon2 getCoupon(int index) {
        // A missing list or an out-of-range index gives null instead of throwing; for example,
        // index 3 on a list of three coupons returns null.
        if (coupons == null || index < 0 || index >= coupons.size()) return null;
        return coupons.get(index);
    }

    public void setSelectedCoupon(Coupon2 coupon) {
        selectedCoupon = coupon;
    }

    /**
     * Drops the coupons and the choice, so the next estimate loads them again.
     */
    public void resetCoupons() {
        // loadBudget tests coupons == null, so clearing it here makes the next estimate fetch the
        // coupons again for a logged-in passenger.
        coupons = null;
        selectedCoupon = null;
    }

    public void loadEvents() {
        disposables.add(model.fetchEvents().subscribe(new BaseSubscriber<List<Event>>() {
            @Override
            public void onError(Throwable e) {
                // The error is only printed, and the view is not told.
                e.printStackTrace();
            }

            @Override
            public void onNext(List<Event> events) {
                view.showEvents(events);
            }
        }));
    }

    public void loadNearbyDrivers(double lat, double lng) {
        // A coordinate of exactly 0 is taken as no fix; the call is logged and skipped, and the
        // view is not updated.
        if (lat == 0 || lng == 0) {
            Logger.error("MapDJPresenter", "dai jia latitude or longitude is 0");
            return;
        }
        disposables.add(model.fetchDrivers(lat, lng).subscribe(new BaseSubscriber<List<Driver>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Unlike loadEvents, a failure here still updates the view, passing null to
                // showDrivers.
                view.showDrivers(null);
            }

            @Override
            public void onNext(List<Driver> drivers) {
                view.showDrivers(drivers);
            }
        }));
    }

    /**
     * Estimates from the start; without an end site the estimate is for distance 0 and time 0.
     */
    public void setRoute(Site start, Site end) {
        // A null start does nothing at all, not even the loading state.
        if (start == null) return;
        startSite = start;
        view.showLoading();
        if (end == null) {
            // With no end site there is no route search, so the estimate is asked for 0 km and 0
            // minutes.
            loadBudget(0, 0);
            return;
        }
        RoutePlanBuilder builder = new RoutePlanBuilder()
                .setFrom(new LatLngPoint(start.latitude, start.longitude))
                .setTo(new LatLngPoint(end.latitude, end.longitude));
        // A false return from search is reported as a network error right away.
        if (!routePlanner.search(builder)) {
            view.showNetworkError();
        }
    }

    @Override
    public void onGeoCodeResult(RouteResult result) {
        // A failed result, or one with no routes, counts as a network error; only the first route
        // is ever used.
        if (result == null || !result.isSuccess() || result.getRoutes() == null || result.getRoutes().isEmpty()) {
            view.showNetworkError();
            return;
        }
        RouteLine route = result.getRoutes().get(0);
        // Metres to kilometres with two decimals, seconds to whole minutes rounded up.
        double mileage = MoneyFormatter.round(route.getDistance() / 1000.0, 2);
        // Adding 59 rounds up: 61 s gives (61 + 59) / 60 = 2, 60 s gives 1 and 0 s gives 0. For
        // distance, 12345 m becomes 12.345 before rounding to two places.
        int time = (route.getDuration() + 59) / 60;
        loadBudget(mileage, time);
    }

    /**
     * A logged-in passenger's coupons are loaded first (the first one is chosen), once.
     */
    private void loadBudget(final double mileage, final int time) {
        // Coupons are loaded only when logged in and not yet held; an empty list counts as held
        // and is not fetched again.
        if (EmUtil.isLoggedIn() && coupons == null) {
            // Falls back to 0 when no memberID is stored.
            long passengerId = App.getAppPreferences().getLong("memberID", 0);
            disposables.add(model.fetchCoupons(passengerId).subscribe(new BaseSubscriber<List<Coupon2>>() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // A coupon failure does not block the estimate, and because coupons stays
                    // null, the next estimate tries the load again.
                    fetchBudget(mileage, time);
                }

                @Override
                public void onNext(List<Coupon2> list) {
                    coupons = list;
                    // Choosing the first coupon replaces any earlier selection.
                    selectedCoupon = list.isEmpty() ? null : list.get(0);
                    fetchBudget(mileage, time);
                }
            }));
        } else {
            fetchBudget(mileage, time);
        }
    }

    private void fetchBudget(double mileage, int time) {
        // A logged-out passenger is sent as a null Long, not as 0.
        Long passengerId = EmUtil.isLoggedIn() ? Long.valueOf(App.getAppPreferences().getLong("memberID", 0)) : null;
        // startSite is non-null here, because setRoute returns before reaching this path when
        // start is null.
        disposables.add(model.fetchBudget(passengerId, startSite.latitude, startSite.longitude, mileage, time)
                .subscribe(new BaseSubscriber<Budget>() {
                    @Override
                    public void onError(Throwable e) {
                        view.showNetworkError();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(Budget budget) {
                        if (budget == null) {
                            // A null budget is treated like a failure but shows no message.
                            view.showNetworkError();
                        } else {
                            view.showBudget(budget, selectedCoupon);
                        }
                    }
                }));
    }

    public void submitOrder(Site start, Site end, long startTime, double money, long couponId, String phone) {
        view.showLoadingDialog();
        disposables.add(model.createOrder(start, end, startTime, money, couponId, phone)
                .subscribe(new BaseSubscriber<OrderResult>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingDialog();
                        // The code 1001 opens the unfinished-order dialog; every other error shows
                        // the server's message.
                        if (ExceptionUtil.getErrorCode(e) == UNFINISHED_ORDER) {
                            view.showUnfinishedDialog();
                        } else {
                            view.showMessage(ExceptionUtil.getErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(OrderResult result) {
                        view.hideLoadingDialog();
                        if (result == null) {
                            view.showMessage(App.getStringRes(R.string.data_error));
                        } else if (result.prePay) {
                            showPayDialog(result);
                        } else {
                            view.openOrderPage();
                        }
                    }
                }));
    }

    private void showPayDialog(final OrderResult result) {
        // Without an activity the order is still created, but no dialog is shown.
        if (activity == null) {
            Logger.error("MapDJPresenter", "activity is null");
            return;
        }
        // Balance is always offered, while the other options follow the result's flags; the amount
        // shown is budgetPay.
        new PayDialog.PayDialogBuilder(activity)
                .setWechatVisible(result.weixinPay)
                .setAlipayVisible(result.aliPay)
                .setBalanceVisible(true)
                .setSignVisible(result.overdraw)
                .setUnionVisible(result.unionPay)
                .setBestVisible(result.bestPay)
                .setCancelable(true)
                .setMoney(result.budgetPay)
                .setPayListener(new PayDialog.PayListener() {
                    @Override
                    public void onPaySelected(int payType) {
                        // Codes of PayDialog: 1 WeChat, 2 Alipay, 3 sign, 4 balance, 5 UnionPay,
                        // 6 BestPay.
                        switch (payType) {
                            case 1:
                                payWechat(result);
                                break;
                            case 2:
                                payAlipay(result);
                                break;
                            // Codes 3 and 4 share payAccount and differ only in the type string
                            // sent to submitPayment.
                            case 3:
                                payAccount(result.orderId, "sign");
                                break;
                            case 4:
                                payAccount(result.orderId, "balance");
                                break;
                            case 5:
                                payUnion(result.orderId);
                                break;
                            case 6:
                                payBest(result.orderId);
                                break;
                            // Any other code does nothing.
                            default:
                                break;
                        }
                    }
                }).build().show();
    }

    private void payWechat(OrderResult result) {
        view.showLoadingDialog();
        disposables.add(model.fetchPayParams(result.orderId, result.budgetPay).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                view.hideLoadingDialog();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(JSONObject params) {
                view.hideLoadingDialog();
                // "dai_jia_per_pay" is stored under wxPayFrom for WXPayEntryActivity, so the
                // WeChat answer does not come back to onPayResult.
                new AlipayHelper().pay(activity, params, "dai_jia_per_pay");
            }
        }));
    }

    private void payAlipay(OrderResult result) {
        view.showLoadingDialog();
        disposables.add(model.fetchPayInfo(result.orderId, result.budgetPay).subscribe(new BaseSubscriber<PayInfo>() {
            @Override
            public void onError(Throwable e) {
                view.hideLoadingDialog();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(PayInfo info) {
                view.hideLoadingDialog();
                if (info == null) {
                    view.showMessage(App.getStringRes(R.string.data_error));
                } else {
                    // The Alipay status comes back to onPayResult on the main thread.
                    new AlipayHelper().pay(activity, info.url, MapDJPresenter.this);
                }
            }
        }));
    }

    private void payAccount(long orderId, String payType) {
        view.showLoadingDialog();
        disposables.add(model.submitPayment(orderId, payType).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                view.hideLoadingDialog();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                view.hideLoadingDialog();
                // Sign and balance payments finish with the server's answer alone, so the order
                // page opens straight away.
                view.openOrderPage();
            }
        }));
    }

    private void payUnion(long orderId) {
        view.showLoadingDialog();
        disposables.add(model.fetchPayUrl(orderId).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                view.hideLoadingDialog();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(String tn) {
                view.hideLoadingDialog();
                // The tn is opened as a URL by payOrder, and its answer reaches the activity's
                // onActivityResult with PAY_REQUEST_CODE rather than this presenter.
                AlipayHelper.payOrder(activity, tn);
            }
        }));
    }

    private void payBest(long orderId) {
        view.showLoadingDialog();
        disposables.add(model.fetchOrderStatus(orderId).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                view.hideLoadingDialog();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(String trade) {
                view.hideLoadingDialog();
                // The trade string follows the same payOrder path as UnionPay.
                AlipayHelper.payOrder(activity, trade);
            }
        }));
    }

    @Override
    public void onPayResult(String resultStatus) {
        // A message is shown for every status, but the page opens only on "9000"; "6001", for
        // example, shows the cancelled message and stays on this screen.
        view.showMessage(App.getStringRes(AlipayHelper.getResultStatus(resultStatus)));
        if (TextUtils.equals(resultStatus, "9000")) {
            view.openOrderPage();
        }
    }

    @Override
    public void detach() {
        // The planner is null when onAttached never ran.
        if (routePlanner != null) {
            routePlanner.destroy();
        }
        super.detach();
    }
}
