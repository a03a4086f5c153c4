package com.garvoza.client.freight.contract;

import c.b_2;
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
        /**
         * Hands the view the id that the pay-state calls take.
         */
        void showPayId(long orderId);
        void showPayOrder(PayOrderInfo payOrderInfo);
        void setPayEnabled(boolean enabled);
        void showError();
    }

    interface PModel extends Model {
        b_2<PayOrderInfo> getPayOrderInfo(long orderId);

        /**
         * getPayState, applyPay and isPaid take a pay id, not an order id.
         */
        b_2<String> getPayState(long payId);

        b_2<String> applyPay(long payId, String password);

        b_2<Boolean> isPaid(long payId);

        /**
         * 余额支付
         */
        b_2<Object> yuePay(long orderId, String password);

        /**
         * 支付宝支付
         */
        b_2<PayInfo> aliPay(long orderId);

        /**
         * 微信支付
         */
        b_2<JSONObject> wxPay(long orderId);
    }

    abstract class Presenter extends BasePresenter<PModel, View2> {

    }
}
