/*
 * Defines the MVP contract for a screen that loads one errand order by id and shows it, with view
 * methods to show and dismiss a loading state.
 */
package com.garvoza.client.paotui.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.paotui.entry.PTOrder;

public interface OrderReviewContract {

    interface OrderReviewView extends View2 {
        void showOrder(PTOrder order);

        void showLoading();
        void dismissLoading();
    }

    interface ORModel extends Model {
        rx.Observable<PTOrder> queryOrder(long orderId);
    }

    abstract class Presenter extends BasePresenter<ORModel, OrderReviewView> {

    }
}
