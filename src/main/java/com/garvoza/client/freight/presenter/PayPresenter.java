/*
 * Runs the payment screen for one order. requestPayOrder loads the order, records its id and
 * starts a status poll, and pay sends that recorded id down one of six payment paths. The poll
 * asks isPaid again every 1.5 seconds until the order reports paid, then calls showPayId. A
 * successful balance or sign payment stops the loop and calls showPayId itself. The order id, the
 * polling flag and the current poll subscription are shared between the paths. requestPayOrder
 * must run before pay, or every path is sent the default id 0.
 */
package com.garvoza.client.freight.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import rx.Observable;
import rx.Subscription;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.contract.PayContract;
import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.widget.ToastUtil;

import org.json.JSONObject;

public class PayPresenter extends PayContract.Presenter implements AlipayHelper.PayCallback {

    /**
     * Created with no Looper argument, so it runs pollRunnable on the looper of the thread that
     * builds the presenter.
     */
    private Handler handler = new Handler();
    /**
     * The order id saved by requestPayOrder and read by every pay path and by each poll run.
     */
    private long requestPayOrder;

    /**
     * True while a poll loop is running, so a later requestPayOrder redirects it instead of
     * starting another.
     */
    private boolean polling;

    /**
     * The status query of the current poll run, if any.
     */
    private Subscription pollSubscription;

    /**
     * The poll step, posted on handler and re-posted from pollPayStatus until the order is paid.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the field on each run, so after requestPayOrder changes the id, the next poll
            // queries the new order without starting a second loop.
            pollPayStatus(requestPayOrder);
        }
    };

    @Override
    public void onAttached() {

    }

    /**
     * Stores the id before the request, so pay can use it even while the order is still loading.
     */
    public void requestPayOrder(long orderId) {
        requestPayOrder = orderId;

        view.showLoading();
        disposables.add(model.getPayOrderInfo(orderId).subscribe(new BaseSubscriber<PayOrderInfo>() {
            @Override
            public void onNext(PayOrderInfo order) {
                if (order != null) {
                    // The flag keeps repeated successful loads from queueing a second runnable.
                    // Without it, two loops would each call showPayId.
                    if (!polling) {
                        polling = true;
                        handler.post(pollRunnable);
                    }
                } else {
                    ToastUtil.show(App.getContext(), R.string.data_error);
                }

                view.hideLoading();
                // Called even when the order is null, so the view always learns the load result.
                view.showPayOrder(order);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(ExceptionUtil.getErrorMessage(e));
                view.showPayOrder(null);
            }
        }));
    }

    /**
     * The type picks the path: 1 is JSON order pay, 2 is pay info, 3 and 4 apply pay over the
     * "balance" and "sign" channels, 5 is the freight URL and 6 is the pay-state URL. Any other
     * value does nothing.
     */
    public void pay(Activity activity, int type) {
        switch (type) {
            case 1:
                payWithOrderJson(activity);
                break;
            case 2:
                payWithPayInfo(activity);
                break;
            case 3:
                payByChannel("balance");
                break;
            case 4:
                payByChannel("sign");
                break;
            case 5:
                openFreightUrl(activity);
                break;
            case 6:
                payWithUrl(activity);
                break;
            default:
        }
    }

    private void payWithOrderJson(final Activity activity) {
        Observable<JSONObject> observable = model.getPayJson(requestPayOrder);

        // When the model returns no observable, nothing is shown and no loading indicator appears.
        if (observable != null) {
            view.showLoading();
            disposables.add(observable.subscribe(new BaseSubscriber<JSONObject>() {
                @Override
                public void onNext(JSONObject json) {
                    view.hideLoading();
                    new AlipayHelper().pay(activity, json, "order_pay");
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    view.showError(ExceptionUtil.getErrorMessage(e));
                }
            }));
        }
    }

    private void payWithPayInfo(final Activity activity) {
        Observable<PayInfo> observable = model.getPayInfo(requestPayOrder);

        view.showLoading();
        disposables.add(observable.subscribe(new BaseSubscriber<PayInfo>() {
            @Override
            public void onNext(PayInfo payInfo) {
                view.hideLoading();
                if (payInfo != null) {
                    // 支付宝
                    new AlipayHelper().pay(activity, payInfo.url, PayPresenter.this);
                } else {
                    ToastUtil.show(App.getContext(), R.string.data_error);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    private void openFreightUrl(final Context context) {
        view.showLoading();
        // Asks for the URL of the "freight" channel and hands the string to AlipayHelper.payOrder
        // as it arrives.
        disposables.add(model.getPayUrl(requestPayOrder, "freight").subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String url) {
                view.hideLoading();
                AlipayHelper.payOrder(context, url);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    private void payWithUrl(final Activity activity) {
        Observable<String> observable = model.getPayState(requestPayOrder);

        if (observable != null) {
            view.showLoading();
            disposables.add(observable.subscribe(new BaseSubscriber<String>() {
                @Override
                public void onNext(String url) {
                    view.hideLoading();
                    AlipayHelper.payOrder(activity, url);
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    view.showError(ExceptionUtil.getErrorMessage(e));
                }
            }));
        }
    }

    private void payByChannel(final String channel) {
        Observable<Object> observable = model.applyPay(requestPayOrder, channel);

        view.showLoading();
        disposables.add(observable.subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                // Stops the poll loop so it cannot call showPayId a second time for the same
                // order.
                handler.removeCallbacksAndMessages(null);
                if (pollSubscription != null) {
                    pollSubscription.unsubscribe();
                }
                // Clearing the flag lets a later requestPayOrder start a fresh poll loop.
                polling = false;

                view.hideLoading();
                view.showPayId(requestPayOrder);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(ExceptionUtil.getErrorMessage(e));
            }
        }));
    }

    private void pollPayStatus(final long orderId) {
        Observable<Boolean> observable = model.isPaid(orderId);

        if (observable != null) {
            // Only the latest query is kept. It is not added to disposables, so detach and
            // payByChannel cancel it by hand.
            pollSubscription = observable.subscribe(new BaseSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean paid) {
                    // When paid, nothing is re-posted, so the loop ends here. Example: three
                    // unpaid answers delay showPayId by about 4.5 seconds plus request time.
                    if (paid) {
                        polling = false;
                        view.showPayId(requestPayOrder);
                    } else {
                        handler.postDelayed(pollRunnable, 1500);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Errors are retried like an unpaid answer. The loop stops only on paid, on a
                    // null observable, or when payByChannel or detach cancels it.
                    handler.postDelayed(pollRunnable, 1500);
                }
            });
        } else {
            // No query could start, so the flag is cleared and a later requestPayOrder can try
            // again.
            polling = false;
        }
    }

    @Override
    public void onPayResult(String resultCode) {
        // Every result code is turned into a string resource and shown through showError. Only
        // "9000" re-enables paying.
        int message = AlipayHelper.getResultStatus(resultCode);
        view.showError(App.getStringRes(message));

        if (TextUtils.equals(resultCode, "9000")) {
            view.setPayEnabled(true);
        }
    }

    @Override
    public void detach() {
        // Removing the queued runnables first keeps pollRunnable from firing every 1.5 seconds
        // against a detached view.
        handler.removeCallbacksAndMessages(null);
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
        }
        polling = false;
        super.detach();
    }
}
