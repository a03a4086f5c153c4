/*
 * Groups the cancel-order screen's types: a view with progress on and off, and a model that sends
 * the cancel type, order id and reason as an RxJava Observable.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.lib.mvp.BasePresenter;

public interface CancelOrderContract {
    /**
     * Shares the name View2 with its parent, which is why the parent is fully qualified.
     */
    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showProgress();

        void hideProgress();
    }

    interface COCModel extends com.garvoza.client.lib.mvp.Model {
        rx.Observable<Object> cancelOrder(int cancelType, long orderId, String reason);
    }

    abstract class Presenter extends BasePresenter<COCModel, View2> {
    }
}
