/*
 * Loads one order for review and lets the user collect its driver. loadOrder stores the order's
 * employId in driverId, and collectDriver sends that id with the type "zhuanche" to
 * model.submitReview. driverId starts at 0 and is never reset. A collect before any successful
 * load sends 0; after a failed load it sends the previous order's driver.
 */
package com.garvoza.client.zhuanche.presenter;

import rx.Observer;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.OrderReviewContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

public class OrderReviewPresenter extends OrderReviewContract.Presenter {

    private long driverId;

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
                        view.hideProgress();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                        // After the message, the view receives showOrder(null), so it must accept
                        // null.
                        view.showOrder((ZCOrder) null);
                    }

                    protected void handleOrder(ZCOrder order) {
                        view.hideProgress();
                        view.showOrder(order);
                        // A null order still reaches the view but leaves driverId unchanged.
                        if (order != null) {
                            driverId = order.employId;
                        }
                    }
                }));
    }

    public void collectDriver() {
        disposables.add(model.submitReview(driverId, "zhuanche")
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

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
