/*
 * Ties a view that shows an order and a progress indicator to a model that loads the order and
 * submits review text for it, under an abstract presenter typed on both.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import rx.Observable;
import com.garvoza.client.zhuanche.entry.ZCOrder;

/**
 * 订单点评
 *
 */
public interface OrderReviewContract {

    interface OrderReviewView extends View2 {
        void showProgress();
        void hideProgress();

        void showOrder(ZCOrder order);
    }

    interface ORModel extends Model {
        Observable<ZCOrder> loadOrder(long orderId);
        Observable<Object> submitReview(long orderId, String about);
    }

    abstract class Presenter extends BasePresenter<ORModel, OrderReviewView> {
    }
}
