/*
 * Submits a review for an order through gasStationApi. The order id, plate, mobile, title,
 * content, the energy and attitude values, average price and tags are forwarded unchanged with
 * ServerConfig.appKey. The request is subscribed on the IO scheduler and observed on the Android
 * main thread.
 */
package com.garvoza.client.gasstation.model;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observable;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasReviewContract;
import com.garvoza.client.lib.http.RxSchedulers;

public class GasReviewModelImpl implements GasReviewContract.GasReviewModel {

    @Override
    public Observable<Object> submitReview(long orderId, String plateNo, String mobile, String title, String content, String energy, String attitude, double avgPrice, String tags) {
        // No member id or signature is added here, unlike the requests in GasPayModelImpl.
        return GasApiManager.getInstance().gasStationApi.submitReview(orderId, plateNo, mobile, title, content, energy, attitude, avgPrice, tags, ServerConfig.appKey)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }

}
