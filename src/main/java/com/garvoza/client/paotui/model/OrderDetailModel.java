/*
 * Fetches one order by id. It signs orderId and appKey, calls findOne on the IO scheduler and
 * delivers one PTOrder on the main thread. OrderEstimateModel, OrderReviewModel and PTRunningModel
 * all get their single order through here.
 */
package com.garvoza.client.paotui.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.paotui.api.ApiManager;
import com.garvoza.client.paotui.entry.PTOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 订单详情Model
 */

public class OrderDetailModel {

    /**
     * 根据订单id获取订单的详情
     * @param orderId 订单id
     * @return 订单详情
     */
    public Observable<PTOrder> getOrderDetail(long orderId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", String.valueOf(orderId));
        paramsMap.put("appKey", ServerConfig.appKey);
        // The sign is computed from this map, so any value changed in the findOne call must be
        // changed here too, or the sign and the sent values disagree.
        String sign = SignUtil.signParams(paramsMap);
        return ApiManager.getInstance().orderApi.findOne(
                orderId, ServerConfig.appKey, sign,
                "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PTOrder>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
