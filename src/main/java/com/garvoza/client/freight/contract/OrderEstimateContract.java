/*
 * Declares the MVP contract for receiving and rating a freight order. OEModel loads the order and
 * submits a rating for it, and View2 shows loading, the order, or an error.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

/**
 * @describe 订单收货与评估
 */

public interface OrderEstimateContract {

    interface View2  extends BaseView {
        void showLoading();
        void hideLoading3();
        void showEstimate(HYOrder order);
        void showError();
    }

    /**
     * Both calls take the same order id: one loads the order that the view shows, and the other
     * submits a numeric score and a text for that order.
     */
    interface OEModel extends Model {
        /**
         * 获取订单详情
         */
        Observable<HYOrder> getOrder(long orderId);

        /**
         * 提交评估
         */
        Observable<Object> submitEstimate(long orderId, double score, String content);

    }

    abstract class Presenter extends BasePresenter<OEModel, View2> {

    }

}
