/*
 * Loads one errand order for the review screen and shows it; on failure it shows the error text
 * and passes null to showOrder, and the loading state is dismissed on both paths.
 */
package com.garvoza.client.paotui.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.paotui.contract.OrderReviewContract;
import com.garvoza.client.paotui.entry.PTOrder;

/**
 * 订单点评
 */

public class OrderReviewPresenter extends OrderReviewContract.Presenter {

    @Override
    public void onAttached() {

    }

    public void loadOrder(long orderId) {
        view.showLoading();
        // Nothing is kept in the presenter, and each answer goes straight to the view.
        disposables.add(((OrderReviewContract.ORModel)model).queryOrder(orderId)
                .subscribe(new BaseSubscriber<PTOrder>() {

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        view.showOrder(null);
                    }

                    @Override
                    public void onNext(PTOrder order) {
                        view.dismissLoading();
                        view.showOrder(order);
                    }
                }));
    }

}
