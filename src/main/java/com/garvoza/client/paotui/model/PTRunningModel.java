/*
 * Feeds the in-progress errand screen. It fetches the order's place through queryDriver, rereads
 * the order through OrderDetailModel, and sends an arrival reminder through sendReminder. The
 * class has no fields, so each call stands alone. The two direct API calls run on the IO scheduler
 * and deliver on the main thread.
 */
package com.garvoza.client.paotui.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.paotui.api.ApiManager;
import com.garvoza.client.paotui.contract.PTRunningContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.entry.PTPlace;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 跑腿行程Model
 */

public class PTRunningModel implements PTRunningContract.PTRModel {

    @Override
    public Observable<PTPlace> queryPlace(long orderId) {
        // queryDriver takes only the order id and carries no sign, unlike notifyArrival.
        return ApiManager.getInstance().errandApi.queryDriver(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PTPlace>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PTOrder> queryRunningOrder(long orderId) {
        return new OrderDetailModel().getOrderDetail(orderId);
    }

    @Override
    public Observable<Object> notifyArrival(long orderId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appKey", ServerConfig.appKey);
        paramsMap.put("orderId", String.valueOf(orderId));
        String appSecret = "YOUR_APP_ID";
        // A HashMap keeps no insertion order, so putting appKey before orderId has no effect on
        // what SignUtil receives.
        String sign = SignUtil.signParams(paramsMap);
        // sendReminder takes sign before appSecret, the reverse of findOrders, so argument order
        // has to follow each API method rather than a shared pattern.
        return ApiManager.getInstance().orderApi.sendReminder(orderId, ServerConfig.appKey, sign, appSecret)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
