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
        // Details are returned as an untyped Object, so the caller must know their shape.
        return RentApiClient.getInstance().rentApi.getOrderDetails(orderId,ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentStore> queryStoreOfOrder(long orderId) {
        // Looks up the store tied to the order by orderId alone, so no location is needed.
        return RentApiClient.getInstance().rentApi.getOrderStore(orderId,ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
