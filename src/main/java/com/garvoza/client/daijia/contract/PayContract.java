/*
 * Defines the payment contract. The model loads the order to pay, submits a pay type, checks the
 * result, and fetches the pay URL, parameters, info and status, each as an rx Observable. The view
 * shows the pay order, the boolean result and a loading state. It also gets a completion callback
 * carrying the order id.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import org.json.JSONObject;

public interface PayContract {

    public interface PModel extends Model {

        rx.Observable<PayOrderInfo> fetchPayOrder(long orderId);

        rx.Observable<Object> submitPayment(long orderId, String payType);

        rx.Observable<Boolean> checkPayResult(long orderId);

        rx.Observable<String> fetchPayUrl(long orderId, String payType);

        rx.Observable<JSONObject> fetchPayParams(long orderId);

        rx.Observable<PayInfo> fetchPayInfo(long orderId);

        rx.Observable<String> fetchPayStatus(long orderId);
    }

    public interface PayView extends BaseView {

        void onPayCompleted(long orderId);

        void showPayOrder(PayOrderInfo info);

        void showPayResult(boolean result);

        void showLoading();
    }

    public abstract class Presenter extends BasePresenter<PModel, PayView> {
    }
}
