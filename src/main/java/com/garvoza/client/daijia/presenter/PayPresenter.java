/*
 * Drives the payment screen for one order. loadPayOrder stores the order id and fetches the
 * payment details; when they arrive, it starts polling the server for the paid status every
 * WAIT_INTERVAL milliseconds. Polling stops when a check reports paid, when a direct payment
 * succeeds, or on detach. payByChannel dispatches on a numeric channel to one of five private
 * flows: four fetch payment parameters from the model and hand them to AlipayHelper, and one
 * submits a balance or sign payment directly. Every flow and the poll task read the orderId field,
 * so loadPayOrder must run first.
 */
package com.garvoza.client.daijia.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.contract.PayContract;
import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.widget.ToastUtil;

import rx.Observable;
import rx.Subscription;

import org.json.JSONObject;

/**
 * 类似订单支付场景下的支付Presenter
 */

public class PayPresenter extends PayContract.Presenter implements AlipayHelper.PayCallback {

    /**
     * Stays 0 until loadPayOrder runs; every payment flow and every status check sends this value.
     */
    private long orderId;

    /**
     * 结果查询相关
     */
    private static final int WAIT_INTERVAL =1500;
    /**
     * Built with no Looper argument, so it posts to the thread that created the presenter;
     * removeCallbacksAndMessages(null) drops every pending poll at once.
     */
    private Handler handler = new Handler();
    /**
     * The status query of the current poll run, if any.
     */
    private Subscription pollSubscription;
    /**
     * Each run sends one status query. That query's callbacks repost this task after WAIT_INTERVAL
     * when the order is unpaid or the query fails, which forms the polling loop.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            checkPayStatus(orderId);
        }
    };

    @Override
    public void onAttached() {

    }

    public void loadPayOrder(long orderId) {
        // Stored before the null check, so later payment flows use this id even when no fetch is
        // made.
        this.orderId = orderId;
        Observable<PayOrderInfo> observable = model.fetchPayOrder(orderId);
        // When the model returns null, the call ends silently: no loading indicator, no view
        // callback and no polling.
        if (null == observable)return;
        view.showLoading();
        disposables.add(
                observable.subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        showPayOrder((PayOrderInfo) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showError(ExceptionUtil.getErrorMessage(e));
                        view.showPayOrder(null);
                    }

                    public void showPayOrder(PayOrderInfo info) {

                        if (info != null) {
                            // Polling starts only once payment details have arrived; post
                            // schedules the first check on the handler's queue rather than running
                            // it inline.
                            handler.post(pollTask);
                        } else {
                            // On null info the toast appears, and the view still receives the null
                            // afterwards.
                            ToastUtil.show(App.getContext(), R.string.data_error);
                        }

                        view.hideLoading();
                        view.showPayOrder(info);
                    }
                })
        );
    }

    /**
     * The mapping is 1 JSON parameters, 2 payment URL, 5 order string, 6 trade string, 3 balance
     * and 4 sign; any other value does nothing.
     */
    public void payByChannel(Activity activity, int channel) {
        switch (channel) {
            case 1: {
                payByJsonOrder(activity);
            }
            break;


            case 2: {
                payByUrl(activity);
            }
            break;

            case 5: {
                payByOrderString(activity);
            }
            break;

            case 6: {
                payByTradeString(activity);
            }
            break;

            // Both channels go through submitPayment and differ only in the type string.
            case 3:
            case 4: {

                String type = 3 == channel ? "balance" : "sign";
                payByType(type);

            }
            break;
        }
    }

    private void payByJsonOrder(final Activity activity) {
        Observable<JSONObject> observable = model.fetchPayParams(orderId);
        view.showLoading();
        disposables.add(observable.subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                openPaySdk((JSONObject) o);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(ExceptionUtil.getErrorMessage(e));
            }

            public void openPaySdk(JSONObject params) {
                view.hideLoading();
                // Loading is hidden before the SDK opens; the JSON parameters go to AlipayHelper
                // with the tag "order_pay".
                new AlipayHelper().pay(activity, params, "order_pay");
            }
        }));
    }


    private void payByUrl(final Activity activity) {

        Observable<PayInfo> observable = model.fetchPayInfo(orderId);
        view.showLoading();
        disposables.add(observable.subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                openPayUrl((PayInfo) o);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(ExceptionUtil.getErrorMessage(e));
            }

            public void openPayUrl(PayInfo payInfo) {

                view.hideLoading();
                if (payInfo != null) {
                    // Only this path registers the presenter as the PayCallback, so onPayResult
                    // follows URL payments alone.
                    new AlipayHelper().pay(activity, payInfo.url, PayPresenter.this);
                } else {
                    ToastUtil.show(App.getContext(), R.string.data_error);
                }
            }
        }));
    }


    /**
     * fetchPayUrl is called with the business tag "daijia", and its String result is passed to
     * AlipayHelper.payOrder as the order string.
     */
    private void payByOrderString(final Context context) {
        view.showLoading();
        disposables.add(model.fetchPayUrl(orderId, "daijia")
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        payWithString((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showError(ExceptionUtil.getErrorMessage(e));
                    }

                    public void payWithString(String orderString) {
                        view.hideLoading();
                        AlipayHelper.payOrder(context, orderString);
                    }
                }));
    }


    /**
     * The String emitted by model.fetchPayStatus is passed to AlipayHelper.payOrder as the order
     * string.
     */
    private void payByTradeString(final Activity activity) {
        view.showLoading();
        disposables.add(model.fetchPayStatus(orderId).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                payWithTradeString((String) o);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(ExceptionUtil.getErrorMessage(e));
            }

            public void payWithTradeString(String orderString) {
                view.hideLoading();
                AlipayHelper.payOrder(activity, orderString);
            }
        }));
    }


    /**
     * 企业转账/账号余额支付
     */
    private void payByType(String type) {
        // When the model returns null, nothing happens and no loading state is shown.
        Observable<Object> observable = model.submitPayment(orderId, type);
        if (observable != null) {
            view.showLoading();
            disposables.add(observable.subscribe(
                    new BaseSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            view.showError(ExceptionUtil.getErrorMessage(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            // A confirmed direct payment stops the poll loop before notifying the
                            // view, so a later status check cannot call onPayCompleted a second
                            // time.
                            handler.removeCallbacksAndMessages(null);
                            if (pollSubscription != null) {
                                pollSubscription.unsubscribe();
                            }
                            view.hideLoading();
                            view.onPayCompleted(orderId);
                        }
                    }
            ));
        }
    }


    /**
     * The parameter shadows the field, but pollTask passes the field, so both hold the same id.
     * Each call replaces pollSubscription with the newest query.
     */
    private void checkPayStatus(long orderId) {

        Observable<Boolean> observable = model.checkPayResult(orderId);
        pollSubscription =
                observable.subscribe(
                        new BaseSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                onPaidChecked((Boolean) o);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // Errors do not end polling; the check is retried after
                                // WAIT_INTERVAL, 1500 ms.
                                handler.postDelayed(pollTask, WAIT_INTERVAL);
                            }

                            public void onPaidChecked(Boolean paid){
                                // true reports completion and ends the loop because nothing is
                                // reposted; false schedules the next check.
                                if (paid) {
                                    view.onPayCompleted(PayPresenter.this.orderId);
                                } else {
                                    handler.postDelayed(pollTask, WAIT_INTERVAL);
                                }
                            }
                        }
                );
    }


    @Override
    public void onPayResult(String resultStatus) {
        // The status code is mapped to a string resource and shown through showError for every
        // outcome, success included.
        int stringId = AlipayHelper.getResultStatus(resultStatus);
        //提示
        view.showError(App.getStringRes(stringId));
        // Only the exact status "9000" marks the payment successful in the view; any other code,
        // or null, only gets the message.
        if (TextUtils.equals(resultStatus, "9000")) {
            view.showPayResult(true);
        }
    }

    @Override
    public void detach() {
        // Pending poll runs and the in-flight query are cancelled here because pollSubscription is
        // not in disposables, so the base detach would not stop them.
        handler.removeCallbacksAndMessages(null);
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
        }
        super.detach();
    }
}
