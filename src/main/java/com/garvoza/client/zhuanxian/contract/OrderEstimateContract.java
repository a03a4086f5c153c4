/*
 * Ties a presenter, view and model together for rating one order. The model loads a ZXOrder by id
 * and submits a numeric score with a text tag, and the view shows the order plus loading, error or
 * success states.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public interface OrderEstimateContract {
    abstract class Presenter extends BasePresenter<OEModel, View2> {
    }

    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showOrder(ZXOrder zxOrder);

        void showLoading();

        void showError();

        void showSuccess();
    }

    interface OEModel extends Model {
        rx.Observable<ZXOrder> loadOrder(long orderId);

        rx.Observable<Object> submitEstimate(long orderId, double score, String tag);
    }
}
