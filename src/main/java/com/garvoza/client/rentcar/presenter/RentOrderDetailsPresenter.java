/*
 * Offers two order actions. cancelOrder sends the model's queryOrderDetails request under a
 * loading indicator and reports success on any emitted value. loadStorePhone fetches the order's
 * store and keeps its phone in the public storePhone field, where callers read it.
 */
package com.garvoza.client.rentcar.presenter;

import rx.Observer;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.rentcar.contract.RentOrderDetailsContract;
import com.garvoza.client.rentcar.entry.RentStore;

public class RentOrderDetailsPresenter extends RentOrderDetailsContract.Presenter {
    /**
     * Stays null until a lookup returns a store; a null store leaves the previous value in place.
     */
    public String storePhone;
    @Override
    public void onAttached() {

    }

    public void cancelOrder(long orderId) {
        view.showLoading();
        disposables.add(
                ((RentOrderDetailsContract.OrderDetailsModel)model)
                .queryOrderDetails(orderId)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        view.hideLoading();
                        view.showSuccess();
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
        );
    }

    public void loadStorePhone(long orderId) {
        // No loading is shown here, and the view is not told when storePhone changes, so callers
        // must read the field after the request completes.
        disposables.add(
                ((RentOrderDetailsContract.OrderDetailsModel)model)
                .queryStoreOfOrder(orderId)
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {
                        onStoreLoaded((RentStore)o);
                    }

                    public void onStoreLoaded(RentStore rentStore) {
                        if (rentStore != null) {
                            storePhone = rentStore.phone;
                        }
                    }
                })
        );
    }
}
