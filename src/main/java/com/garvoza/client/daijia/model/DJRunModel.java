/*
 * Supplies the data of a daijia order in progress as Observables that do their work on the io
 * scheduler and deliver on the main thread. The order itself is fetched through OrderReviewModel.
 * The driver-place and reminder requests each sign their parameter map with SignUtil before
 * calling orderApi.
 */
package com.garvoza.client.daijia.model;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.daijia.api.ApiManager;
import com.garvoza.client.daijia.contract.DJRunningContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.entry.DJPlace;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 代驾进行中
 */
public class DJRunModel implements DJRunningContract.RModel {

    @Override
    public Observable<DJOrder> fetchOrder(long orderId) {
        // A new OrderReviewModel is made per call; it holds no fields, so this is the same signed
        // findOne request as a direct lookup.
        return new OrderReviewModel().fetchOrder(orderId);
    }

    /**
     * The place is the driver's, looked up by employId. An id of zero or below (no driver yet)
     * never reaches the server: one null place is emitted instead.
     */
    @Override
    public Observable<DJPlace> fetchPlace(long employId) {
        if (employId <= 0) {
            // Uses the same schedulers as the network path, so callers receive the null place on
            // the main thread just as they would a real one.
            return Observable.create(new Observable.OnSubscribe<DJPlace>() {
                @Override
                public void call(Subscriber<? super DJPlace> subscriber) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        Map<String, String> params = new HashMap<>();
        params.put("employId", String.valueOf(employId));
        params.put("appKey", ServerConfig.appKey);
        // The signature covers only employId and appKey; the constant string passed last to
        // getDriverPlace is outside it.
        String signStr = SignUtil.signParams(params);

        return ApiManager.getInstance().orderApi
                .getDriverPlace(employId, ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<DJPlace>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 催单
     */
    @Override
    public Observable<Object> requestCancel(long orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("appKey", ServerConfig.appKey);
        String signStr = SignUtil.signParams(params);

        // Same sign-then-call pattern as fetchPlace, keyed by orderId instead of employId.
        return ApiManager.getInstance().orderApi
                .reminder(orderId, ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
