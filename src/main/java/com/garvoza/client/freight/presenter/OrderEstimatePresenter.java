/*
 * Loads an order for rating and submits a score with a message for it. loadOrder keeps the
 * received order, and submitEstimate takes its id from that stored order, so a submit only works
 * after a successful load.
 */
package com.garvoza.client.freight.presenter;

import com.garvoza.client.freight.contract.OrderEstimateContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    /**
     * Null until loadOrder returns; a null response sets it back to null.
     */
    private HYOrder order;

    @Override
    public void onAttached() {

    }

    public void loadOrder(long orderID) {
        view.showLoading();
        disposables.add(model.getOrder(orderID).subscribe(new BaseSubscriber<HYOrder>() {

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                view.showEstimate(null);
            }

            @Override
            public void onNext(HYOrder order) {
                handleOrder(order);
            }

            // Loading is hidden before the order is stored and shown, and a null order is passed
            // on as it is.
            public void handleOrder(HYOrder order) {
                view.hideLoading();
                OrderEstimatePresenter.this.order = order;
                view.showEstimate(order);
            }

        }));
    }

    /**
     * Returns without any view change while no order is loaded. The id is read from the stored
     * order when the request is built.
     */
    public void submitEstimate(double score, String message) {
        if (order == null) {
            return;
        }
        final HYOrder currentOrder = order;
        view.showLoading();
        disposables.add(model.submitEstimate(currentOrder.id, score, message).subscribe(new BaseSubscriber<Object>() {

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                view.hideLoading();
                view.showError();
            }

        }));
    }

}
