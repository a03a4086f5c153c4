/*
 * Requests a price estimate for a car, a number of rental hours and a coupon code, showing loading
 * while it waits. An emitted value only hides loading and calls showSuccess, without reading the
 * value, and an error shows its message instead.
 */
package com.garvoza.client.rentcar.presenter;

import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.rentcar.contract.RentEstimateContract;

public class RentEstimatePresenter extends RentEstimateContract.Presenter {
    @Override
    public void onAttached() {

    }

    public void estimate(long carId, double rentHour, String couponCode) {
        view.showLoading();
        disposables.add(
                ((RentEstimateContract.RentEstimateModel)model)
                .queryEstimate(carId, rentHour, couponCode)
                .subscribe(new BaseSubscriber() {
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
                })
        );
    }
}
