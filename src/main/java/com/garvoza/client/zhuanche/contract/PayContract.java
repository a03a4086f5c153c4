/*
 * Ties a payment view, which shows the pay order, an amount, progress and a paid flag, to a model
 * whose calls, each keyed by order id, fetch pay data, payment parameters, status and channel or
 * apply a coupon code.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import rx.Observable;

import org.json.JSONObject;

/**
 * 支付页面
 *
 */
public interface PayContract {

    interface PayView extends View2 {
        void showProgress();
        void hideProgress();

        void showPayOrder(PayOrderInfo payOrderInfo);
        void showPayAmount(long amount);
        void showPayStatus(boolean isPaid);
    }

    interface PModel extends Model {
        Observable<PayOrderInfo> loadPayOrder(long orderId);
        Observable<PayInfo> loadPayInfo(long orderId);
        Observable<JSONObject> loadPayParams(long orderId);
        Observable<Boolean> isPaid(long orderId);
        /**
         * Unlike the other calls it also needs the trade number of the payment being checked.
         */
        Observable<String> queryPayStatus(long orderId, String tradeNo);
        Observable<Object> applyCoupon(long orderId, String code);
        Observable<String> loadPayChannel(long orderId);
    }

    abstract class Presenter extends BasePresenter<PModel, PayView> {
    }
}
