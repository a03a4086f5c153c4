package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.RentOrderDetailsContract;
import com.garvoza.client.rentcar.entry.RentStore;

public class RentOrderDetailsModel implements RentOrderDetailsContract.OrderDetailsModel {

    @Override
    public Observable<Object> queryOrderDetails(long orderId) {
        // Cancels the order; the answer is an untyped Object that the caller does not read.
        return RentApiClient.getInstance().rentApi.cancelOrder(orderId,ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentStore> queryStoreOfOrder(long orderId) {
        // Looks up the store by the id the caller passes (the order's shopId); no location is needed.
        return RentApiClient.getInstance().rentApi.getStore(orderId,ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
