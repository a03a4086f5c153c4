/*
 * Loads one page of rental orders from rentApi.findOrders, subscribed on the IO scheduler, passed
 * through RxSchedulers.sTransformer and observed on the Android main thread.
 */
package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.OrderManageContract;
import com.garvoza.client.rentcar.entry.RentOrder;

public class OrderMangeModel implements OrderManageContract.OrderMangeModel {


    @Override
    public Observable<Page<RentOrder>> queryOrders(String city, long lastTime, int type, int pageSize) {
        // city, lastTime, type and pageSize are forwarded unchanged in that order, followed by
        // ServerConfig.appKey; no page number is passed, unlike queryCars.
        return RentApiClient.getInstance().rentApi.findOrders(city, lastTime, type, pageSize, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
