/*
 * Defines the contract for the order estimate screen. The model loads an order, then submits the
 * fee, pay type, coupon and remark for it. The view shows loading, a network error, the loaded
 * order and submit success.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

public interface OrderEstimateContract {

    public interface OEModel extends Model {

        rx.Observable<DJOrder> fetchOrder(long orderId);

        rx.Observable<Object> submitOrder(long orderId,
                                  double fee,
                                  String payType,
                                  long couponId,
                                  String remark);
    }

    public interface EstimateView extends BaseView {

        void showLoading();

        void showNetworkError();

        void showOrder(DJOrder order);

        void onSubmitSuccess();

    }

    public abstract class Presenter extends BasePresenter<OEModel, EstimateView> {
    }
}
