/*
 * Defines the MVP contract for rating an errand order. The model loads the order by id and submits
 * a score with a tip string, and the view shows the order, toggles a loading state and learns when
 * the submit succeeded.
 */
package com.garvoza.client.paotui.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.paotui.entry.PTOrder;

public interface OrderEstimateContract {

    interface OrderEstimateView extends View2 {
        void showOrder(PTOrder order);

        void showLoading();
        void dismissLoading();
        void onSubmitSucceed();
    }

    interface OEModel extends Model {
        rx.Observable<PTOrder> queryOrder(long orderId);
        rx.Observable<Object> submitEstimate(long orderId, double score, String tip);
    }

    abstract class Presenter extends BasePresenter<OEModel, OrderEstimateView> {

    }
}
