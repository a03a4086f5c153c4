/*
 * Fetches one order and passes it to the view for display. Loading is shown before the request and
 * hidden on both outcomes. On error the view gets the message and then a null order, so it must
 * handle null.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.OrderReviewContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;

public class OrderReviewPresenter extends OrderReviewContract.Presenter {

    @Override
    public void onAttached() {

    }

    /**
     * Keeps no copy of the order; each call fetches it again.
     */
    public void loadOrder(long orderID) {
        view.showLoading();
        disposables.add(model.getOrder(orderID).subscribe(new BaseSubscriber<HYOrder>() {

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                view.showOrder(null);
            }

            @Override
            public void onNext(HYOrder order) {
                handleOrder(order);
            }

            public void handleOrder(HYOrder order) {
                view.hideLoading();
                view.showOrder(order);
            }

        }));
    }

}
