/*
 * Backs the screen of an order that has already been rated. It loads the order from
 * ZCOrderRepository and adds its driver to the member's usual drivers through the shared
 * memberApi.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.contract.OrderReviewContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A rated zhuanche order, and collecting its driver.
 */
public class OrderReviewModel implements OrderReviewContract.ORModel {

    @Override
    public Observable<ZCOrder> loadOrder(long orderId) {
        return new ZCOrderRepository().findOrder(orderId);
    }

    /**
     * Adds the driver to the passenger's usual drivers of the service type.
     */
    @Override
    public Observable<Object> submitReview(long driverId, String serviceType) {
        // Falls back to 0 when no member id is stored, and the request is still sent.
        long memberId = App.getAppPreferences().getLong("memberID", 0L);
        // The result is unwrapped by sTransformer, subscribed on io and observed on the main
        // thread.
        return ApiManager.getInstance().memberApi
                .addUsualEmployee(driverId, memberId, serviceType, ServerConfig.appKey,
                        System.currentTimeMillis(), ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
