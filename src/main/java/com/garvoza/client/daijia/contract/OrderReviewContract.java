/*
 * Defines the contract for reviewing an order. The model loads a DJOrder by id, and the view shows
 * that order, a loading state or a network error.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

public interface OrderReviewContract {

    public interface ORModel extends Model {

        rx.Observable<DJOrder> fetchOrder(long orderId);
    }

    public interface ReviewView extends BaseView {

        void showOrder(DJOrder order);

        void showLoading();

        void showNetworkError();
    }

    public abstract class Presenter extends BasePresenter<ORModel, ReviewView> {
    }
}
