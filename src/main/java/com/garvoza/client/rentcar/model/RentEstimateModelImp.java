/*
 * Sends carId, rent and couponId to rentApi.rateOrder, subscribed on the IO scheduler, composed
 * with RxSchedulers.sTransformer and observed on the Android main thread.
 */
package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.RentEstimateContract;

public class RentEstimateModelImp implements RentEstimateContract.RentEstimateModel {

    @Override
    public Observable<Object> queryEstimate(long carId, double rent, String couponId) {
        // couponId is forwarded as given with the appKey after it; the untyped Object result
        // leaves parsing to the caller.
        return RentApiClient.getInstance().rentApi.rateOrder(carId,rent,couponId,ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
