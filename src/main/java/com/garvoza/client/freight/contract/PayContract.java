/*
 * Declares the MVP contract for the freight payment page. PModel loads the payment details for an
 * order, asks for its pay state, pay URL and paid flag, and starts a balance payment or fetches
 * one of two payment payloads. View2 shows the order id, the payment details and errors, and
 * enables or disables paying.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import org.json.JSONObject;

/**
 * @describe 货运支付页面
 */

public interface PayContract {
    interface View2 extends BaseView {
        void showLoading();
        void showPayId(long orderId);
        void showPayOrder(PayOrderInfo payOrderInfo);
        /**
         * Lets the view switch the pay action on or off without rebuilding the page.
         */
        void setPayEnabled(boolean enabled);
        void showError();
    }

    interface PModel extends Model {
        /**
         * Every PModel call takes a long order id, the same kind of value the view receives
         * through showPayId.
         */
        Observable<PayOrderInfo> getPayOrderInfo(long orderId);

        /**
         * getPayState, getPayUrl and isPaid take the order id.
         */
        Observable<String> getPayState(long orderId);

        /**
         * Besides the order id, it passes the caller's who string on unchanged.
         */
        Observable<String> getPayUrl(long orderId, String who);

        Observable<Boolean> isPaid(long orderId);

        /**
         * 余额支付
         */
        Observable<Object> applyPay(long orderId, String payType);

        /**
         * 支付宝支付
         */
        Observable<PayInfo> getPayInfo(long orderId);

        /**
         * 微信支付
         */
        Observable<JSONObject> getPayJson(long orderId);
    }

    abstract class Presenter extends BasePresenter<PModel, View2> {

    }
}
