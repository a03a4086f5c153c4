/*
 * Loads one errand order, keeps it, and later submits a minimum price with a remark for that
 * order. loadOrder must succeed before submitEstimate, which takes the order id from the stored
 * order. Each request shows the loading state and dismisses it on both the success and the error
 * path.
 */
package com.garvoza.client.paotui.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.paotui.contract.OrderEstimateContract;
import com.garvoza.client.paotui.entry.PTOrder;

/**
 * 订单预估
 */

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    @Override
    public void onAttached() {

    }

    /**
     * 订单
     */
    private PTOrder order;

    public void loadOrder(long orderId) {
        view.showLoading();
        disposables.add(((OrderEstimateContract.OEModel)model).queryOrder(orderId)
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
                        // A failed reload leaves the previously stored order in place, so a later
                        // submit still targets that order.
                        OrderEstimatePresenter.this.order = order;
                        view.showOrder(order);
                    }
                }));
    }

    public void submitEstimate(double minPrice, String minPriceRemark) {
        // Without a loaded order nothing is sent and no message is shown.
        if (order == null) {
            return;
        }
        // The order is read once into a local, so the request uses the id known at call time even
        // if a reload replaces the field.
        PTOrder thisOrder = this.order;

        view.showLoading();
        disposables.add(((OrderEstimateContract.OEModel)model).submitEstimate(thisOrder.orderId, minPrice, minPriceRemark)
        .subscribe(new BaseSubscriber<Object>() {

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object object) {
                view.dismissLoading();
                view.onSubmitSucceed();
            }
        }));
    }

}
