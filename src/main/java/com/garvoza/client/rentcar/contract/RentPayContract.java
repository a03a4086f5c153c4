/*
 * Contract for paying a rental order. The model exposes four Observable calls: pay info for an
 * order and price, raw JSONObject pay parameters for a car and total fee, the RentOrder itself,
 * and the payment submission. The view displays the order along with loading and success states.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.rentcar.entry.RentOrder;

import org.json.JSONObject;

public interface RentPayContract {
    interface RentPayView extends View2 {
        void showOrder(RentOrder order);
        void showLoading();
        void hideLoading();
        void showSuccess();
    }

    interface PayModel extends Model {
        rx.Observable<PayInfo> queryPayInfo(long orderId, double price);
        rx.Observable<JSONObject> queryPayParams(long carId, double rentFeeTotalPriceReally);
        rx.Observable<RentOrder> queryOrder(long orderId);
        rx.Observable<Object> submitPay(long orderId, double price);
    }

    public abstract class Presenter extends BasePresenter<PayModel, RentPayView> {
    }
}
