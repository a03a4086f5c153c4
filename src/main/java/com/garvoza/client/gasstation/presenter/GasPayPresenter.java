/*
 * Runs the pay screen: it creates balance-paid orders, fetches prepay data for four payment flows
 * and hands it to AlipayHelper, and loads discounts. Each request shows the loading indicator,
 * hides it on success or error, and shows errors through ExceptionUtil messages. The pay calls use
 * the Activity passed to setActivity, so it has to be set before any of them. Of these flows, only
 * payWithSdk passes this presenter to AlipayHelper as the PayCallback.
 */
package com.garvoza.client.gasstation.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garvoza.client.gasstation.contract.GasPayContract;
import com.garvoza.client.gasstation.entry.GasDiscount;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;

import org.json.JSONObject;

public class GasPayPresenter extends GasPayContract.Presenter implements AlipayHelper.PayCallback {
    /**
     * Held only to pass to AlipayHelper; it stays null until setActivity is called.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttached() {

    }

    public void createOrder(long gasStationId, String plateNo, String mobile, double amount,
                            double price, double favourableCost, Long couponId) {

        view.showLoading();
        disposables.add(((GasPayContract.GasPayModel) model).createOrder(gasStationId, plateNo, mobile, amount, price, favourableCost, couponId).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onOrderCreated((GasOrder) o);
            }


            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            public void onOrderCreated(GasOrder order) {
                view.hideLoading();
                // A null order still reaches showPayInfo, with a null order number.
                String orderNo = order == null ? null : order.orderNum;
                view.showPayInfo(orderNo);
            }
        }));
    }

    public void payWithParams(long gasStationId, String plateNo, String mobile, double amount,
                              double price, double favourableCost, Long couponId) {
        view.showLoading();
        disposables.add(((GasPayContract.GasPayModel) model).prepayWx(gasStationId, plateNo, mobile, amount, price, favourableCost, couponId).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                // The item may be null when prepayWx could not parse the response again, and it is
                // still handed to AlipayHelper.
                onPayParams((JSONObject) o);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            public void onPayParams(JSONObject jsonObject) {
                view.hideLoading();
                // Uses the JSONObject overload of AlipayHelper.pay with the fixed
                // "gas_station_pay" string and no callback.
                new AlipayHelper().pay(activity, jsonObject, "gas_station_pay");
            }
        }));
    }

    public void payWithSdk(long gasStationId, String plateNo, String mobile, double amount,
                           double price, double favourableCost, Long couponId) {
        view.showLoading();
        disposables.add(((GasPayContract.GasPayModel) model).prepayAlipay(gasStationId, plateNo, mobile, amount, price, favourableCost, couponId).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onPayInfo((String) o);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }


            public void onPayInfo(String s) {
                view.hideLoading();
                // Passes this presenter as the callback, so the result string comes back in
                // onPayResult.
                new AlipayHelper().pay(activity, s, GasPayPresenter.this);
            }
        }));
    }

    public void payWithAlipay(long gasStationId, String plateNo, String mobile, double amount,
                              double price, double favourableCost, Long couponId) {
        view.showLoading();
        // This flow requests prepayUnionpay data and hands the string to the static
        // AlipayHelper.payOrder, with no callback.
        disposables.add(((GasPayContract.GasPayModel) model).prepayUnionpay(gasStationId, plateNo, mobile, amount, price, favourableCost, couponId).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onPayInfo((String) o);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            public void onPayInfo(String s) {
                view.hideLoading();
                AlipayHelper.payOrder((Context) activity, s);
            }
        }));
    }

    public void payWithUnionPay(long gasStationId, String plateNo, String mobile, double amount,
                                double price, double favourableCost, Long couponId) {
        view.showLoading();
        // Requests prepayBestpay data and hands it to AlipayHelper.payOrder in the same way as
        // payWithAlipay.
        disposables.add(((GasPayContract.GasPayModel) model).prepayBestpay(gasStationId, plateNo, mobile, amount, price, favourableCost, couponId).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onPayInfo((String) o);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            public void onPayInfo(String s) {
                view.hideLoading();
                AlipayHelper.payOrder(activity, s);
            }
        }));
    }

    public void loadDiscount(long id) {
        view.showLoading();
        disposables.add(((GasPayContract.GasPayModel) model).getDiscount(id).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onDiscountLoaded((GasDiscount) o);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                // On error the view is also given a null discount, the same value it receives when
                // a successful response carries none.
                view.showDiscount((GasDiscount) null);
            }

            public void onDiscountLoaded(GasDiscount discount) {
                view.hideLoading();
                view.showDiscount(discount);
            }
        }));
    }

    @Override
    public void onPayResult(String result) {
        // getResultStatus turns the raw result into a string resource id, which is looked up and
        // shown whatever the outcome.
        int message = AlipayHelper.getResultStatus(result);
        view.showMessage(App.getStringRes(message));
        // Only an exact "9000" result triggers showPayInfo(null); TextUtils.equals returns false
        // for a null result.
        if (TextUtils.equals(result, "9000")) {
            view.showPayInfo(null);
        }
    }

}
