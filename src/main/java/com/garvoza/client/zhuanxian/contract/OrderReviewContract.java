/*
 * Declares the model, view and presenter for a screen that loads one ZXOrder by id and shows it,
 * with loading and error states on the view.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public interface OrderReviewContract {

    abstract class Presenter extends BasePresenter<ORModel, View2> {
    }

    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showOrder(ZXOrder zxOrder);

        void showLoading();

        void showError();
    }

    interface ORModel extends Model {
        rx.Observable<ZXOrder> loadOrder(long orderId);
    }
}
