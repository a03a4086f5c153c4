package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;

import org.json.JSONObject;

/**
 * Payment contract: fetch the order to pay, pay with a chosen method, then check the paid state,
 * all keyed by order id.
 */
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

        c.b_2<PayOrderInfo> getPayOrder(long orderId);

        /**
         * payMethod is a plain string, so caller and model must agree on its values.
         */
        c.b_2<Object> payByMethod(long orderId, String payMethod);

        c.b_2<Boolean> checkPaid(long orderId);

        c.b_2<String> getPayParams(long orderId, String payMethod);

        c.b_2<JSONObject> getPayJson(long orderId);

        c.b_2<PayInfo> getPayInfo(long orderId);

        c.b_2<String> getTradeNo(long orderId);
    }
}
