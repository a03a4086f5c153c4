/*
 * Fetches a driving-service order through the model for read-only display and passes it to the
 * view, hiding the loading state on both outcomes. Unlike the estimate presenter, it keeps no copy
 * of the order, so each loadOrder call stands alone. On failure the view gets the error message
 * first and then a null order.
 */
package com.garvoza.client.daijia.presenter;

import com.garvoza.client.daijia.contract.OrderReviewContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;

/**
 * 代驾订单评价查看Presenter
 */

public class OrderReviewPresenter extends OrderReviewContract.Presenter {

    @Override
    public void onAttached() {

    }

    public void loadOrder(long orderId) {
        view.showLoading();
        disposables.add(
                model.fetchOrder(orderId).subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        showOrder((DJOrder) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showError(ExceptionUtil.getErrorMessage(e));
                        view.showOrder(null);
                    }

                    public void showOrder(DJOrder order) {
                        view.hideLoading();
                        view.showOrder(order);
                    }
                })
        );
    }
}
