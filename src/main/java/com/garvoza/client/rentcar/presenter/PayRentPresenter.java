/*
 * Drives payment for one rental order. loadOrder fetches the order and keeps it, and pay then
 * dispatches by pay type to one of three flows, each of which asks the model for what it needs.
 * Two flows hand server data to AlipayHelper along with the stored activity; only payByAlipay
 * passes this presenter as the callback that reaches onPayResult. The balance flow reports success
 * straight from the model's response. pay does nothing until loadOrder has stored a non-null
 * order.
 */
package com.garvoza.client.rentcar.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.contract.RentPayContract;
import com.garvoza.client.rentcar.entry.RentOrder;

import rx.Observer;

import org.json.JSONObject;

public class PayRentPresenter extends RentPayContract.Presenter implements AlipayHelper.PayCallback {
    private RentOrder order;
    /**
     * AlipayHelper needs this to start the payment flows, so it must be set before pay is called.
     */
    private Activity activity;

    @Override
    public void onAttached() {

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void payByWechat(long orderId, double amount) {
        view.showLoading();
        disposables.add(
                ((RentPayContract.PayModel)model)
                .queryPayParams(orderId, amount)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        onPayParamsLoaded((JSONObject)o);
                    }

                    // The parameters from the server are passed to AlipayHelper without changes.
                    public void onPayParamsLoaded(JSONObject child) {
                        view.hideLoading();
                        // This call passes a string label where payByAlipay passes this presenter.
                        new AlipayHelper().pay(activity, child, "rent_car_pay");
                    }
                })
        );
    }

    private void payByAlipay(long orderId, double amount) {
        view.showLoading();
        disposables.add(
                ((RentPayContract.PayModel)model)
                .queryPayInfo(orderId, amount)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        onPayInfoLoaded((PayInfo)o);
                    }

                    public void onPayInfoLoaded(PayInfo payInfo) {
                        view.hideLoading();
                        // A null PayInfo shows a toast through the application context instead of
                        // a view message.
                        if (payInfo != null) {
                            // This presenter is the callback, so the outcome comes back through
                            // onPayResult.
                            new AlipayHelper().pay(activity, payInfo.url, PayRentPresenter.this);
                        } else {
                            ToastUtil.show(App.getContext(), R.string.data_error);
                        }
                    }
                })
        );
    }

    private void payByBalance(long orderId, double amount) {
        view.showLoading();
        disposables.add(    ((RentPayContract.PayModel)model)
        .submitPay(orderId, amount)
        .subscribe(new Observer<Object>() {
            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
            }

            @Override
            public void onNext(Object o) {
                view.hideLoading();
                view.showSuccess();
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    public void pay(int payType, double amount) {
        // With no order loaded yet, the request is dropped silently.
        if (order == null) {
            return;
        }
        long orderId = order.id;
        // Pay type 1 goes to payByWechat, 2 to payByAlipay and 3 to payByBalance, each with the
        // same orderId and amount; any other value does nothing.
        if (payType == 1) {
            payByWechat(orderId, amount);
        } else if (payType == 2) {
            payByAlipay(orderId, amount);
        } else if (payType == 3) {
            payByBalance(orderId, amount);
        }
    }

    public void loadOrder(long orderId) {
        view.showLoading();
        disposables.add(    ((RentPayContract.PayModel)model)
                .queryOrder(orderId)
                .subscribe(new Observer() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        onOrderLoaded((RentOrder)o);
                    }

                    public void onOrderLoaded(RentOrder rentOrder) {
                        view.hideLoading();
                        // A null result keeps any order loaded before, but showOrder still
                        // receives the null.
                        if (rentOrder != null) {
                            order = rentOrder;
                        }
                        view.showOrder(rentOrder);
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
        );
    }

    @Override
    public void onPayResult(String resultStatus) {
        // The status is mapped to a message resource that is always shown; showSuccess follows
        // only when the status equals "9000".
        int msgId = AlipayHelper.getResultStatus(resultStatus);
        view.showMessage(App.getStringRes(msgId));
        if (TextUtils.equals(resultStatus, "9000")) {
            view.showSuccess();
        }
    }
}
