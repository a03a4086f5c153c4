/*
 * Loads a daijia order and sends the passenger's rating of its driver. Fetching goes through
 * OrderReviewModel. Submitting signs orderId, score, content, driverId, phone and appKey, then
 * posts them. Both methods work on the io scheduler and deliver on the main thread.
 */
package com.garvoza.client.daijia.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.daijia.api.ApiManager;
import com.garvoza.client.daijia.contract.OrderEstimateContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 代驾订单评价
 */
public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<DJOrder> fetchOrder(long orderId) {
        // OrderReviewModel holds no state, so a fresh instance per call is enough.
        return new OrderReviewModel().fetchOrder(orderId);
    }

    /**
     * Sends the score and text for the order's driver, with the rating passenger's phone.
     */
    @Override
    public Observable<Object> submitOrder(long orderId, double score, String content, long driverId, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        // score is signed in its double form, so a score of 5 is signed as 5.0; the call passes
        // the same double.
        params.put("score", String.valueOf(score));
        params.put("content", content);
        params.put("appKey", ServerConfig.appKey);
        params.put("driverId", String.valueOf(driverId));
        params.put("phone", phone);
        String signStr = SignUtil.signParams(params);

        // The argument order follows submitReview's parameter list, not the order in which the map
        // was filled.
        return ApiManager.getInstance().orderApi
                .submitReview(orderId, score, content, ServerConfig.appKey, driverId, phone, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
