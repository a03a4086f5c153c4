/*
 * Ties a view that shows an order, its progress state and a success callback to a model that loads
 * the order and submits either a scored feedback or a remark, under an abstract presenter typed on
 * both.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import rx.Observable;
import com.garvoza.client.zhuanche.entry.ZCOrder;

/**
 * 评价订单
 *
 */
public interface OrderEstimateContract {

    interface OrderEstimateView extends View2 {
        void showProgress();
        void dismissProgress();
        void onBackPressed();

        void showOrder(ZCOrder order);
        void estimateSucceed();
    }

    interface OEModel extends Model {
        Observable<ZCOrder> loadOrder(long orderId);
        Observable<Object> submitFeedback(long orderId, double score, String feedback);
        Observable<Object> submitRemark(long orderId, String about);
    }

    abstract class Presenter extends BasePresenter<OEModel, OrderEstimateView> {
    }
}
