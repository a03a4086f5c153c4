/*
 * Declares the MVP contract for confirming a freight order before it is placed. ORModel loads an
 * order by id, and View2 shows loading, the order, or an error.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

/**
 * @describe 货运下单确认
 */

public interface OrderReviewContract {
    interface View2 extends BaseView {
        void showLoading();
        void showOrder(HYOrder order);
        void showError();
    }

    interface ORModel extends Model {

        Observable<HYOrder> getOrder(long orderId);

    }


    abstract class Presenter extends BasePresenter<ORModel, View2> {

    }
}
