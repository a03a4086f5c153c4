/*
 * Declares the pieces of a payment screen. For one order id, the model fetches a PayOrderInfo,
 * pays with a named method, checks whether the order is paid, and returns payment data as a
 * string, a JSONObject, a PayInfo or a trade number. The view gets the pay order, the paid result,
 * an order id and loading or error states.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;

import org.json.JSONObject;

public interface PayContract {

    public abstract class Presenter extends BasePresenter<PModel, View2> {
    }

    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showPayOrder(PayOrderInfo payOrder);

        void showPayResult(boolean paid);

        void showOrderId(long orderId);

        void showLoading();

        void showError();
    }

    interface PModel extends Model {

        rx.Observable<PayOrderInfo> getPayOrder(long orderId);

        rx.Observable<Object> payByMethod(long orderId, String payMethod);

        rx.Observable<Boolean> checkPaid(long orderId);

        rx.Observable<String> getPayParams(long orderId, String payMethod);

        rx.Observable<JSONObject> getPayJson(long orderId);

        rx.Observable<PayInfo> getPayInfo(long orderId);

        rx.Observable<String> getTradeNo(long orderId);
    }
}
