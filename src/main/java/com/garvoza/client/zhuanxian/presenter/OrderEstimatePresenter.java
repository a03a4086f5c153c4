/*
 * Loads an order for rating, keeps it, and later submits a score and tip for that stored order's
 * id. submitEstimate therefore depends on a loadOrder having succeeded first.
 */
package com.garvoza.client.zhuanxian.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.zhuanxian.contract.OrderEstimateContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    private ZXOrder order;

    public void loadOrder(long orderId) {
        view.showLoading();
        // onNext and onError both call showError first. On failure the view also gets a message
        // and a null order.
        disposables.add(model.loadOrder(orderId).subscribe(new BaseSubscriber<ZXOrder>() {
            @Override
            public void onNext(ZXOrder order) {
                view.showError();
                // The stored order supplies the id for submitEstimate; a failed reload leaves any
                // earlier order in place.
                OrderEstimatePresenter.this.order = order;
                view.showOrder(order);
            }

            @Override
            public void onError(Throwable throwable) {
                view.showError();
                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                view.showOrder(null);
            }
        }));
    }

    @Override
    public void onAttached() {

    }

    public void submitEstimate(double score, String tip) {
        // Does nothing until an order has loaded, so calling it early sends no request.
        if (order == null) {
            return;
        }
        long orderId = order.orderId;
        view.showLoading();
        disposables.add(model.submitEstimate(orderId, score, tip).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                view.showError();
                view.showSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                view.showError();
                view.showMessage(ExceptionUtil.getErrorMessage(throwable));
            }
        }));
    }

}
