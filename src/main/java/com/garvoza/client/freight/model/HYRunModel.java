/*
 * Supplies the data for a trip in progress: the vehicle's place, the order details, and the
 * finishOrder call, which sends remindOrder. getPlace skips the network for ids of zero or less,
 * and getOrder reuses OrderDetailModel. finishOrder signs the order id with the app key. Every
 * Observable returned delivers on the Android main thread.
 */
package com.garvoza.client.freight.model;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.api.FreightApiManager;
import com.garvoza.client.freight.contract.HYRunningContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.HYPlace;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 行程进行中
*/
public class HYRunModel implements HYRunningContract.RModel {

    @Override
    public Observable<HYPlace> getPlace(long placeId) {

        // For a placeId of 0 or less no request is made. The Observable emits a single null and
        // completes, so subscribers must accept a null HYPlace. This path also skips
        // RxSchedulers.sTransformer.
        if(placeId <= 0){

            return Observable.create(new Observable.OnSubscribe<HYPlace>() {
                @Override
                public void call(Subscriber<? super HYPlace> subscriber) {

                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

        }

        // 请求参数
        Map<String,String> params= new HashMap<>(  );
        // The id is signed under "employId" and passed to queryFreightCar as placeId.
        params.put("employId",String.valueOf(placeId));
        params.put("appKey", ServerConfig.appKey);
        String signStr= SignUtil.signParams(params);

        return FreightApiManager.getInstance().orderApi
                .queryFreightCar(placeId,ServerConfig.appKey,signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HYOrder> getOrder(long orderId) {
        // Delegates to a fresh OrderDetailModel, so signing and scheduling are the same as for the
        // order detail load.
        return new OrderDetailModel().getOrder(orderId);
    }

    @Override
    public Observable<Object> finishOrder(long orderId) {

        // 请求参数
        Map<String,String> params= new HashMap<>(  );
        params.put("appKey", ServerConfig.appKey);
        params.put("orderId",String.valueOf(orderId));
        String signStr= SignUtil.signParams(params);

        return FreightApiManager.getInstance().orderApi
                .remindOrder(orderId,ServerConfig.appKey,signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
