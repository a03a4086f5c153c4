/*
 * Handles payment of one order. loadPayInfo records the order id, shows the payable details and
 * starts polling the paid status. payByType routes the chosen method to a model call that ends
 * either in an Alipay payment or in a balance or sign charge. Each poll check runs pollTask on the
 * Handler and then reports the amount or reposts itself after 1500 ms. A successful balance or
 * sign charge and detach both unsubscribe the current check and remove every pending post. The
 * poll and every payment method read the orderId field, so before loadPayInfo they all use 0.
 */
package com.garvoza.client.zhuanche.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.PayContract;

import org.json.JSONObject;

public class PayPresenter extends PayContract.Presenter
        implements AlipayHelper.PayCallback {

    private long orderId;

    /**
     * new Handler() binds to the looper of the thread that builds the presenter, and pollTask runs
     * there.
     */
    private Handler handler = new Handler();
    /**
     * The status check of the current poll run, if any.
     */
    private Subscription pollSubscription;
    /**
     * pollTask reads the orderId field when it runs, not when it is posted.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollPayStatus(orderId);
        }
    };

    public void loadPayInfo(long orderId) {
        // The id is stored before the request, so later payments and polling use it even if this
        // load fails.
        this.orderId = orderId;
        Observable<PayOrderInfo> observable = model.loadPayOrder(orderId);
        view.showProgress();
        disposables.add(observable
                .subscribe(new BaseSubscriber<PayOrderInfo>() {
                    @Override
                    public void onNext(PayOrderInfo info) {
                        handleOrderInfo(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideProgress();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                        view.showPayOrder((PayOrderInfo) null);
                    }

                    protected void handleOrderInfo(PayOrderInfo info) {
                        if (info != null) {
                            // Polling starts only after a non-null info. Another loadPayInfo posts
                            // another run, and each run keeps reposting itself, so two loads leave
                            // two poll chains while pollSubscription holds only the latest check.
                            handler.post(pollTask);
                        } else {
                            // A null info shows a data-error toast, and the view still receives
                            // showPayOrder(null) below.
                            ToastUtil.show(App.getContext(), R.string.data_error);
                        }
                        view.hideProgress();
                        view.showPayOrder(info);
                    }
                }));
    }

    public void payByType(Activity activity, int payType) {
        // Type 1 loads JSON params, 2 a pay URL, 3 charges the balance, 4 uses sign, 5 an order
        // string and 6 a pay channel. Any other value does nothing and shows no message.
        switch (payType) {
            case 1:
                payWithJson(activity);
                break;
            case 2:
                payWithUrl(activity);
                break;
            case 3:
                payByBalanceOrSign("balance");
                break;
            case 4:
                payByBalanceOrSign("sign");
                break;
            case 5:
                payWithOrderString(activity);
                break;
            case 6:
                payWithSdk(activity);
                break;
        }
    }

    private void payWithJson(final Activity activity) {
        Observable<JSONObject> observable = model.loadPayParams(orderId);
        // A null observable from the model skips the payment silently, before any progress is
        // shown. The URL, channel, balance and sign paths do the same.
        if (observable == null) return;
        view.showProgress();
        disposables.add(observable
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject object) {
                        handleParams(object);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideProgress();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    protected void handleParams(JSONObject object) {
                        // Progress is cleared, and the JSON parameters are then handed to
                        // AlipayHelper with the tag "order_pay" rather than this presenter.
                        view.hideProgress();
                        (new AlipayHelper()).pay(activity, object, "order_pay");
                    }
                }));
    }

    private void payWithUrl(final Activity activity) {
        Observable<PayInfo> observable = model.loadPayInfo(orderId);
        if (observable == null) return;
        view.showProgress();
        disposables.add(observable
                .subscribe(new BaseSubscriber<PayInfo>() {
                    @Override
                    public void onNext(PayInfo info) {
                        handleInfo(info);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideProgress();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    protected void handleInfo(PayInfo info) {
                        view.hideProgress();
                        // Only this path hands the presenter to AlipayHelper as the PayCallback,
                        // which leads to onPayResult.
                        if (info != null) {
                            (new AlipayHelper()).pay(activity, info.url, PayPresenter.this);
                        } else {
                            ToastUtil.show(App.getContext(), R.string.data_error);
                        }
                    }
                }));
    }

    /**
     * The string that queryPayStatus gives for the type "zhuanche" is handed straight to
     * AlipayHelper.payOrder. Loading is dismissed before paying.
     */
    private void payWithOrderString(final Context context) {
        view.showProgress();
        disposables.add(model.queryPayStatus(orderId, "zhuanche")
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String orderString) {
                        handleOrderString(orderString);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideProgress();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    protected void handleOrderString(String orderString) {
                        view.hideProgress();
                        AlipayHelper.payOrder(context, orderString);
                    }
                }));
    }

    private void payWithSdk(final Activity activity) {
        Observable<String> observable = model.loadPayChannel(orderId);
        if (observable == null) return;
        view.showProgress();
        disposables.add(observable
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String channel) {
                        handleChannel(channel);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideProgress();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    protected void handleChannel(String channel) {
                        view.hideProgress();
                        // The channel string from loadPayChannel goes to payOrder the same way an
                        // order string does in payWithOrderString.
                        AlipayHelper.payOrder(activity, channel);
                    }
                }));
    }

    private void payByBalanceOrSign(String type) {
        Observable<Object> observable = model.applyCoupon(orderId, type);
        if (observable == null) return;

        view.showProgress();
        disposables.add(observable
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideProgress();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        // On success polling stops: the current check is unsubscribed, and every
                        // pending post on the handler is removed, pollTask included, so the poll
                        // cannot report again.
                        if (pollSubscription != null) {
                            pollSubscription.unsubscribe();
                        }
                        handler.removeCallbacksAndMessages(null);
                        view.hideProgress();
                        // showPayAmount receives the order id, the same value the poll reports
                        // when the order is paid.
                        view.showPayAmount(orderId);
                    }
                }));
    }

    /**
     * On false or an error the check repeats after 1500 ms with no limit. Only true ends it, or
     * clearing the handler, or a balance or sign payment. A true result reports the field orderId,
     * which is also what pollTask passes in.
     */
    private void pollPayStatus(long orderId) {
        Observable<Boolean> observable = model.isPaid(orderId);
        if (observable == null) return;
        // Each check replaces pollSubscription, and the earlier check is not unsubscribed here.
        pollSubscription = observable
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        handler.postDelayed(pollTask, 1500L);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    protected void handleResult(Boolean isPaid) {
                        if (isPaid) {
                            view.showPayAmount(PayPresenter.this.orderId);
                        } else {
                            handler.postDelayed(pollTask, 1500L);
                        }
                    }
                });
    }

    /**
     * Every status gets the message chosen by AlipayHelper.getResultStatus. Only "9000" marks the
     * view as paid.
     */
    @Override
    public void onPayResult(String status) {
        int resId = AlipayHelper.getResultStatus(status);
        view.showMessage(App.getStringRes(resId));
        if (TextUtils.equals(status, "9000")) {
            view.showPayStatus(true);
        }
    }

    @Override
    public void detach() {
        // Pending posts are removed first so that pollTask cannot start a new check after the
        // current one is unsubscribed; super.detach() runs last.
        handler.removeCallbacksAndMessages(null);
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
        }
        super.detach();
    }

    @Override
    public void onAttached() {

    }

}
