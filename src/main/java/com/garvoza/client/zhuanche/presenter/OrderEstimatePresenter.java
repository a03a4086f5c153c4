/*
 * Runs the rating screen for one order. loadOrder fetches the order and keeps it in the order
 * field, and submitEstimate and collectDriver do nothing until that field holds a non-null order.
 * Loading and rating show progress, and every request turns an error into a message through
 * ExceptionUtil.
 */
package com.garvoza.client.zhuanche.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.OrderEstimateContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

public class OrderEstimatePresenter extends OrderEstimateContract.Presenter {

    /**
     * Set only when a load succeeds. A failed load leaves the previous value as it was; a null
     * emission sets it back to null.
     */
    private ZCOrder order;

    public void loadOrder(long orderId) {
        view.showProgress();
        disposables.add(model.loadOrder(orderId)
                .subscribe(new BaseSubscriber<ZCOrder>() {
                    @Override
                    public void onNext(ZCOrder order) {
                        handleOrder(order);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.dismissProgress();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                        // On failure, showOrder still receives null after the message, so the view
                        // must accept null.
                        view.showOrder((ZCOrder) null);
                    }

                    protected void handleOrder(ZCOrder order) {
                        view.dismissProgress();
                        OrderEstimatePresenter.this.order = order;
                        view.showOrder(order);
                    }
                }));
    }

    /**
     * Returns without showing loading when no order is loaded. Both outcomes dismiss the loading
     * shown here, and only success reports estimateSucceed.
     */
    public void submitEstimate(double rating, String remark) {
        if (order == null) return;
        // The order is read once, so its id is taken from the order loaded before this call.
        final ZCOrder curr = this.order;
        view.showProgress();
        disposables.add(model.submitFeedback(curr.id, rating, remark)
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.dismissProgress();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        view.dismissProgress();
                        view.estimateSucceed();
                    }
                }));
    }

    public void collectDriver() {
        if (order == null) return;
        // Sends the driver's employId with the type "zhuanche" through model.submitRemark. No
        // progress is shown; success shows a fixed string resource.
        disposables.add(model.submitRemark(order.employId, "zhuanche")
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        view.showMessage(App.getStringRes(R.string.base_collect_succeed));
                    }
                }));
    }

    @Override
    public void onAttached() {

    }
}
