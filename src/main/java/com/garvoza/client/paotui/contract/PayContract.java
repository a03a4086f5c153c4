/*
 * Defines the MVP contract for paying an errand order. The model loads pay-order details, submits
 * a payment type, runs a Boolean task check and fetches provider data through queryUnionPayUrl,
 * queryPayParams, queryAliPayInfo and queryWxPayUrl. The view shows the details and the check
 * result, toggles loading and reports the paid order id.
 */
package com.garvoza.client.paotui.contract;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;

import org.json.JSONObject;

public interface PayContract {

    interface PayView extends View2 {
        void onOrderPaid(long orderId);

        void showPayInfo(PayOrderInfo payInfo);
        void showCheckResult(boolean checked);

        void showLoading();
        void dismissLoading();
    }

    interface PModel extends Model {
        rx.Observable<PayOrderInfo> queryPayOrder(long orderId);

        rx.Observable<Object> submitPay(long orderId, String payType);
        rx.Observable<Boolean> checkPayTask(long orderId);

        rx.Observable<String> queryUnionPayUrl(long orderId, String payType);

        /**
         * Returns org.json's JSONObject, a different type from the Gson JsonObject used by the API
         * interfaces.
         */
        rx.Observable<JSONObject> queryPayParams(long orderId);

        rx.Observable<PayInfo> queryAliPayInfo(long orderId);

        rx.Observable<String> queryWxPayUrl(long orderId);
    }

    abstract class Presenter extends BasePresenter<PModel, PayView> {

    }
}
