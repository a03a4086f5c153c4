/*
 * Contract for the rental order details screen. The model fetches the details for an order number
 * as an untyped Observable and the store tied to that order as a RentStore, and the view shows
 * loading, hiding and success.
 */
package com.garvoza.client.rentcar.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.rentcar.entry.RentStore;

public interface RentOrderDetailsContract {
    interface  RentOrderDetailsView extends View2{
        void showLoading();
        void hideLoading();
        void showSuccess();
    }

    interface OrderDetailsModel extends Model {
        rx.Observable<Object> queryOrderDetails(long orderNo);
        rx.Observable<RentStore> queryStoreOfOrder(long orderNo);
    }

    abstract class Presenter extends BasePresenter<OrderDetailsModel, RentOrderDetailsView> {

    }

}
