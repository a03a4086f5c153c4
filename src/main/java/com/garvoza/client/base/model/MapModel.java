/*
 * Requests a route between origins and destinations, signing them with the label "ANDROID", appKey
 * and a millisecond timestamp, then delivers the result on the main thread.
 */
package com.garvoza.client.base.model;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.http.RxSchedulers;

public class MapModel implements MapContract.MModel {

    @Override
    public Observable<Object> getRoute(String origins, String destinations) {
        String appKey = ServerConfig.appKey;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil.signValues(origins, destinations, "ANDROID", appKey, timestamp, "");
        // The values reach memberApi.bindDevice in the order origins, "ANDROID", destinations,
        // which differs from the order used in the sign.
        return ApiManager.getInstance()
                .memberApi
                .bindDevice(origins, "ANDROID", destinations, appKey, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
