/*
 * Backs order rating. Reading an order is delegated to OrderDetailModel. Submitting signs orderId,
 * score, content and appKey and posts them through submitReview. Both calls work on the IO
 * scheduler and deliver on the main thread.
 */
package com.garvoza.client.paotui.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.paotui.api.ApiManager;
import com.garvoza.client.paotui.contract.OrderEstimateContract;
import com.garvoza.client.paotui.entry.PTOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 跑腿评价Model
 */

public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<PTOrder> queryOrder(long orderId) {
        // OrderDetailModel has no fields, so making a new one per call shares nothing.
        return new OrderDetailModel().getOrderDetail(orderId);
    }

    /**
     * 提交评价
     */
    @Override
    public Observable<Object> submitEstimate(long orderId, double serviceScore, String content) {
        // params holds the sign string from buildRateParams and is passed in the sign slot after
        // appKey.
        String params = buildRateParams(orderId, serviceScore, content);
        return ApiManager.getInstance().orderApi.submitReview(
                orderId, serviceScore, content,
                ServerConfig.appKey, params,
                "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The score is formatted with String.valueOf(double), so a score of 4 is signed as "4.0". The
     * submitted double must produce the same text.
     */
    private String  buildRateParams(long orderId, double serviceScore, String content) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", String.valueOf(orderId));
        paramsMap.put("score", String.valueOf(serviceScore));
        paramsMap.put("content", content);
        paramsMap.put("appKey", ServerConfig.appKey);
        return SignUtil.signParams(paramsMap);
    }
}
