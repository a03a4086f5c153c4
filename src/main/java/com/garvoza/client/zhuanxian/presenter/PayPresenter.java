/*
 * Drives payment for one order. loadPayOrder stores the order id, fetches the order and, once it
 * arrives, starts polling the paid flag. payByType sends a numeric pay type down one of six
 * request paths, and each path reads that stored id, so loadPayOrder must run first. Polling runs
 * on a Handler: pollTask calls pollPayResult, which reposts pollTask every 1500 ms until the check
 * returns true. A successful balance or sign payment, and detach, both end that loop. Request
 * subscriptions go into disposables, while the poll check is kept apart in pollSubscription so it
 * can be cancelled on its own.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.PayContract;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

public class PayPresenter extends PayContract.Presenter implements AlipayHelper.PayCallback {
    /**
     * Order being paid. It is set only by loadPayOrder and read by every pay path and by pollTask,
     * so it stays 0 until that call.
     */
    private long orderId;

    /**
     * Bound to the looper of the thread that builds the presenter. pollTask is posted here, and
     * removeCallbacksAndMessages(null) clears every queued post at once.
     */
    private Handler handler = new Handler();

    /**
     * The check of the current poll run, if any.
     */
    private Subscription pollSubscription;

    /**
     * A single reused Runnable, so each repost and each removal refers to the same task. It reads
     * the orderId field when it runs, not when it is posted.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollPayResult(orderId);
        }
    };

    @Override
    public void onAttached() {
    }

    /**
     * The order id is stored before the request, so pay calls made while the order is still
     * loading already use it.
     */
    public void loadPayOrder(long orderId) {
        this.orderId = orderId;
        Observable<PayOrderInfo> payOrder = model.getPayOrder(orderId);
        view.showLoading();
        disposables.add(payOrder
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleOrderInfo((PayOrderInfo) o);
                    }

                    public void handleOrderInfo(PayOrderInfo orderInfo) {
                        // Polling starts only for a non-null order. A null order shows a toast and
                        // still reaches showPayOrder(null).
                        if (orderInfo != null) {
                            // 开始轮询支付结果
                            handler.post(pollTask);
                        } else {
                            ToastUtil.show(App.getContext(), R.string.data_error);
                        }
                        view.showError();
                        view.showPayOrder(orderInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        view.showPayOrder(null);
                    }
                }));
    }

    /**
     * Pay types map as follows: 1 is a JSON order, 2 is a URL, 3 and 4 are server-side channel
     * codes "balance" and "sign", 5 is an order string and 6 is a trade number. Any other value
     * does nothing.
     */
    public void payByType(final Activity activity, int payType) {
        switch (payType) {
            case 1:
                payByOrderJson(activity);
                break;

            case 3:
                payByChannel("balance");
                break;

            case 4:
                payByChannel("sign");
                break;

            case 5:
                payByOrderString(activity);
                break;

            case 6:
                payByPrepayString(activity);
                break;

            case 2:
                payByUrl(activity);
                break;
        }
    }

    /**
     * Fetches a JSON payload for the order and hands it to AlipayHelper with the tag "order_pay".
     * No PayCallback is passed on this path.
     */
    private void payByOrderJson(final Activity activity) {
        Observable<JSONObject> payJson = model.getPayJson(orderId);
        view.showLoading();
        disposables.add(payJson
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleOrderJson((JSONObject) o);
                    }

                    public void handleOrderJson(JSONObject json) {
                        view.showError();
                        AlipayHelper pay = new AlipayHelper();
                        pay.pay(activity, json, "order_pay");
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }
                }));
    }

    private void payByUrl(final Activity activity) {
        Observable<PayInfo> payInfo = model.getPayInfo(orderId);
        view.showLoading();
        disposables.add(payInfo.subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handlePayInfo((PayInfo) o);
            }

            public void handlePayInfo(PayInfo payInfo) {
                view.showError();
                if (payInfo != null) {
                    AlipayHelper pay = new AlipayHelper();
                    // Only this path registers the presenter as PayCallback, so onPayResult
                    // receives its outcome.
                    pay.pay(activity, payInfo.url, PayPresenter.this);
                } else {
                    ToastUtil.show(App.getContext(), R.string.data_error);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    /**
     * Asks the model for pay parameters under the "zhuanxian" key and passes the returned string
     * straight to the static AlipayHelper.payOrder.
     */
    private void payByOrderString(final Context activity) {
        view.showLoading();
        disposables.add(model.getPayParams(orderId, "zhuanxian")
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePayString((String) o);
                    }

                    public void handlePayString(String orderInfo) {
                        view.showError();
                        AlipayHelper.payOrder(activity, orderInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }
                }));
    }

    /**
     * Same flow as payByOrderString, except that the string comes from getTradeNo and needs no
     * extra key.
     */
    private void payByPrepayString(final Activity activity) {
        view.showLoading();
        disposables.add(model.getTradeNo(orderId)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePayString((String) o);
                    }

                    public void handlePayString(String tradeNo) {
                        view.showError();
                        AlipayHelper.payOrder(activity, tradeNo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }
                }));
    }

    /**
     * Server-side payment with a channel code. If the model returns null, the method leaves before
     * the loading state is shown.
     */
    private void payByChannel(String code) {
        Observable<Object> observable = model.payByMethod(orderId, code);

        if (observable == null) {
            return;
        }

        view.showLoading();
        disposables.add(observable.subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                // The order is paid, so polling stops: the in-flight check is unsubscribed and any
                // queued pollTask is removed. Without this, a later check returning true would
                // call showOrderId a second time.
                if (pollSubscription != null) {
                    pollSubscription.unsubscribe();
                }
                handler.removeCallbacksAndMessages(null);
                view.showError();
                view.showOrderId(orderId);
            }

            @Override
            public void onError(Throwable e) {
                view.showError();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    /**
     * Runs one check per call. A false result or an error reposts pollTask after 1500 ms, so the
     * loop has no retry limit. Each run overwrites pollSubscription, so only the latest check can
     * be cancelled.
     */
    private void pollPayResult(final long orderId) {
        Observable<Boolean> result = model.checkPaid(orderId);
        pollSubscription = result
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePollResult((Boolean) o);
                    }

                    public void handlePollResult(Boolean paid) {
                        if (paid) {
                            // Reads the field rather than the parameter. Both hold the same value,
                            // because pollTask passes the field.
                            view.showOrderId(PayPresenter.this.orderId);
                        } else {
                            handler.postDelayed(pollTask, 1500);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        handler.postDelayed(pollTask, 1500);
                    }
                });
    }

    @Override
    public void detach() {
        // Queued tasks are removed before the check is cancelled, so no new check is scheduled
        // after detach.
        handler.removeCallbacksAndMessages(null);
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
        }
        super.detach();
    }

    @Override
    public void onPayResult(String status) {
        // getResultStatus turns the raw status string into a string resource id, which is shown
        // for every result. Only the exact status "9000" also reports success to the view.
        int resultCode = AlipayHelper.getResultStatus(status);
        view.showMessage(App.getStringRes(resultCode));
        if (TextUtils.equals(status, "9000")) {
            view.showPayResult(true);
        }
    }
}
