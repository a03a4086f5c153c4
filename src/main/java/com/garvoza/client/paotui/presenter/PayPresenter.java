/*
 * Runs the payment screen for one order. loadPayOrder stores the order id and fetches the pay
 * order. Once that order arrives, it polls checkPayTask through a Handler-posted Runnable,
 * retrying every 1500 ms until the server reports true. onPayTypeSelected sends the user's choice
 * to one of several payment paths, and every path reads the stored orderId, which stays 0 until
 * loadPayOrder runs. Account payments and detach both remove pending poll posts and unsubscribe
 * the current check.
 */
package com.garvoza.client.paotui.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.contract.PayContract;

import org.json.JSONObject;

public class PayPresenter extends PayContract.Presenter implements AlipayHelper.PayCallback {
    /**
     * new Handler() binds to the Looper of the thread that builds the presenter, so poll runs
     * execute there. Every poll retry and the first poll start go through this handler, so
     * removeCallbacksAndMessages(null) stops all pending rounds at once.
     */
    private Handler handler = new Handler();
    /**
     * Set only by loadPayOrder. Every payment request, each poll round and each onOrderPaid call
     * use this value.
     */
    private long orderId;
    /**
     * The status check of the current poll run, if any.
     */
    private rx.Subscription pollSubscription;

    /**
     * Each run reads the orderId field at run time rather than a captured copy. checkPayStatus
     * re-posts this same Runnable to continue the poll.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            checkPayStatus(orderId);
        }
    };

    @Override
    public void onAttached() {
    }

    public void loadPayOrder(long orderId) {
        this.orderId = orderId;
        rx.Observable<PayOrderInfo> orderObservable = ((PayContract.PModel) model).queryPayOrder(orderId);
        view.showLoading();
        disposables.add(orderObservable
                .subscribe(new BaseSubscriber<PayOrderInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        // The view receives showPayInfo on failure too, with null.
                        view.showPayInfo(null);
                    }

                    @Override
                    public void onNext(PayOrderInfo info) {
                        if (info != null) {
                            // Polling starts only when the order loads and is non-null. A null
                            // order shows a data error and starts no poll.
                            handler.post(pollRunnable);
                        } else {
                            ToastUtil.show(App.getContext(), R.string.data_error);
                        }
                        view.dismissLoading();
                        view.showPayInfo(info);
                    }
                }));
    }

    /**
     * Maps positions to payment paths: 1 is order pay with JSON params, 2 is Alipay web pay with a
     * callback, 3 is account "balance", 4 is account "sign", 5 is the errand URL and 6 is the
     * prepay URL. Any other position, 0 included, does nothing because there is no default case.
     */
    public void onPayTypeSelected(Activity activity, int position) {
        switch (position) {
            case 1:
                startOrderPay(activity);
                break;
            case 2:
                startWebPay(activity);
                break;
            case 3:
                payByAccount("balance");
                break;
            case 4:
                payByAccount("sign");
                break;
            case 5:
                startErrandPay(activity);
                break;
            case 6:
                startPrepay(activity);
                break;
        }
    }

    private void startOrderPay(final Activity activity) {
        rx.Observable<JSONObject> paramsObservable = ((PayContract.PModel) model).queryPayParams(orderId);
        view.showLoading();
        disposables.add(paramsObservable
                .subscribe(new BaseSubscriber<JSONObject>() {
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        view.dismissLoading();
                        // The params JSON goes to AlipayHelper with the tag "order_pay". Unlike
                        // startWebPay, no PayCallback is passed here.
                        new AlipayHelper().pay(activity, json, "order_pay");
                    }
                })
        );
    }

    private void startWebPay(final Activity activity) {
        rx.Observable<PayInfo> payInfoObservable = ((PayContract.PModel) model).queryAliPayInfo(orderId);
        view.showLoading();
        disposables.add(payInfoObservable
                .subscribe(new BaseSubscriber<PayInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(PayInfo info) {
                        view.dismissLoading();
                        if (info != null) {
                            // Passing the presenter as the PayCallback is what routes this path's
                            // result into onPayResult.
                            new AlipayHelper().pay(activity, info.url, PayPresenter.this);
                        } else {
                            ToastUtil.show(App.getContext(), R.string.data_error);
                        }
                    }
                }));
    }

    private void startErrandPay(final Context context) {
        view.showLoading();
        disposables.add(((PayContract.PModel) model).queryUnionPayUrl(orderId, "errand")
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(String url) {
                        view.dismissLoading();
                        // Paths 5 and 6 differ only in which model query supplies the URL. Both
                        // then hand the URL to AlipayHelper.payOrder.
                        AlipayHelper.payOrder(context, url);
                    }
                })
        );
    }

    private void startPrepay(final Activity activity) {
        view.showLoading();
        disposables.add(((PayContract.PModel) model).queryWxPayUrl(orderId)
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(String url) {
                        view.dismissLoading();
                        AlipayHelper.payOrder(activity, url);
                    }
                })
        );
    }

    private void payByAccount(String payType) {
        rx.Observable<Object> payObservable = ((PayContract.PModel) model).submitPay(orderId, payType);
        // If the model returns no observable, nothing is shown and no request is made.
        if (payObservable != null) {
            view.showLoading();
            disposables.add(payObservable
                    .subscribe(new BaseSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            view.dismissLoading();
                            view.showMessage(ExceptionUtil.getErrorMessage(e));
                        }

                        @Override
                        public void onNext(Object o) {
                            // Ending the in-flight check and any queued retry before reporting
                            // success keeps the poll from later calling onOrderPaid a second time.
                            if (pollSubscription != null) {
                                pollSubscription.unsubscribe();
                            }
                            handler.removeCallbacksAndMessages(null);
                            view.dismissLoading();
                            view.onOrderPaid(orderId);
                        }
                    }));
        }
    }

    private void checkPayStatus(long orderId) {
        rx.Observable<Boolean> payObservable = ((PayContract.PModel) model).checkPayTask(orderId);
        if (payObservable != null) {
            // Each round overwrites this field. Only the latest check can be unsubscribed by
            // payByAccount or detach.
            pollSubscription = payObservable
                    .subscribe(new BaseSubscriber<Boolean>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A failed check is retried after 1500 ms, so network errors never end
                            // the poll. Only a true result, an account payment or detach ends it.
                            handler.postDelayed(pollRunnable, 1500);
                        }

                        @Override
                        public void onNext(Boolean success) {
                            if (success) {
                                // This branch does not re-post, which ends the poll. It reads the
                                // field, which equals the parameter here because pollRunnable
                                // passes the field.
                                view.onOrderPaid(PayPresenter.this.orderId);
                            } else {
                                handler.postDelayed(pollRunnable, 1500);
                            }
                        }
                    });
        }
    }

    @Override
    public void onPayResult(String resultStatus) {
        // Converts the Alipay result status into a string resource id, which is then shown as
        // text.
        int message = AlipayHelper.getResultStatus(resultStatus);
        view.showMessage(App.getStringRes(message));
        // Only status "9000" asks the view to show the check result. Any other status only shows
        // the message.
        if (TextUtils.equals(resultStatus, "9000")) {
            view.showCheckResult(true);
        }
    }

    @Override
    public void detach() {
        // The poll is cancelled before super.detach so that no queued retry or in-flight check can
        // reach the view afterwards.
        handler.removeCallbacksAndMessages(null);
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
        }
        super.detach();
    }

}
