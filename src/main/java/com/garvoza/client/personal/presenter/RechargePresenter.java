/*
 * Starts a recharge for a business number and amount through one of three payment channels, chosen
 * by an integer type. Each channel shows loading, asks the model for a prepay payload, and hides
 * loading when the payload or an error arrives. The payload then goes to AlipayHelper, and errors
 * are shown as messages. Only the type 2 path passes this presenter as the pay callback.
 * onPayResult therefore handles results from that channel, turning the status string into a string
 * resource for the view.
 */
package com.garvoza.client.personal.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.garvoza.client.lib.alipay.AlipayHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.personal.contract.RechargeContract;

import org.json.JSONObject;

public class RechargePresenter extends RechargeContract.Presenter implements AlipayHelper.PayCallback {

    @Override
    public void onAttached() {

    }

    /**
     * The type picks the payment channel. Type 1 gets JSON for pay. Type 2 gets a URL for
     * pay, with this presenter as the result listener. Type 5 gets a URL opened without a
     * result callback. Any other type does nothing. An empty businessNo returns before loading is
     * shown.
     */
    public void startRecharge(final Activity activity, String businessNo, double money, final int type) {
        // TextUtils.isEmpty is also true for null, so a null businessNo returns just as silently
        // as an empty one.
        if (TextUtils.isEmpty(businessNo)) return;

        if (type == 1) {
            view.showLoading();
            disposables.add(model.prepayRecharge(businessNo, money).subscribe(new BaseSubscriber<JSONObject>() {
                @Override
                public void onNext(final JSONObject jsonObject) {
                    // Loading is hidden before the pay flow is handed off, so the indicator does
                    // not stay up while that flow runs.
                    view.hideLoading();
                    AlipayHelper pay = new AlipayHelper();
                    pay.pay(activity, jsonObject, "recharge pay");
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    view.showMessage(ExceptionUtil.getErrorMessage(e));
                }
            }));
        } else if (type == 2) {
            view.showLoading();
            disposables.add(model.prepayAlipay(businessNo, money).subscribe(new BaseSubscriber<String>() {
                @Override
                public void onNext(final String url) {
                    view.hideLoading();
                    AlipayHelper pay = new AlipayHelper();
                    // Passing RechargePresenter.this rather than the anonymous subscriber makes
                    // onPayResult below the receiver of the result.
                    pay.pay(activity, url, RechargePresenter.this);
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    view.showMessage(ExceptionUtil.getErrorMessage(e));
                }
            }));
        } else if (type == 5) {
            view.showLoading();
            disposables.add(model.prepayUnionPay(businessNo, money).subscribe(new BaseSubscriber<String>() {
                @Override
                public void onNext(final String url) {
                    view.hideLoading();
                    // payOrder is called statically with no callback, so no result from this
                    // channel reaches onPayResult.
                    AlipayHelper.payOrder(activity, url);
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    view.showMessage(ExceptionUtil.getErrorMessage(e));
                }
            }));
        }
    }

    @Override
    public void onPayResult(String resultStatus) {
        // The raw status string is first mapped to a string resource id, and App.getStringRes
        // turns that id into the message shown.
        int code = AlipayHelper.getResultStatus(resultStatus);
        view.showMessage(App.getStringRes(code));
    }
}
