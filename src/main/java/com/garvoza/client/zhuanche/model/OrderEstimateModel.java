/*
 * Backs the rating screen. It loads the order from ZCOrderRepository, sends a score and text for
 * it, and adds its driver to the member's usual drivers. The review request carries a SignUtil
 * signature over the same values it sends. The usual-driver call goes through the shared memberApi
 * with a timestamp and token instead.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.ZhuanCheApiManager;
import com.garvoza.client.zhuanche.contract.OrderEstimateContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rating a finished zhuanche order, and collecting its driver.
 */
public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<ZCOrder> loadOrder(long orderId) {
        // Creates a new repository for each call; this model keeps no state of its own.
        return new ZCOrderRepository().findOrder(orderId);
    }

    @Override
    public Observable<Object> submitFeedback(long orderId, double score, String content) {
        // The signature covers orderId, score, content and appKey, each as a string.
        // String.valueOf renders the double score, so a score of 4 is signed as "4.0".
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("score", String.valueOf(score));
        params.put("content", content);
        params.put("appKey", ServerConfig.appKey);
        String sign = SignUtil.signParams(params);
        return ZhuanCheApiManager.getInstance().serviceApi
                .submitReview(orderId, score, content, ServerConfig.appKey, sign, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds the driver (employId) to the passenger's usual drivers of the service type.
     */
    @Override
    public Observable<Object> submitRemark(long employId, String serviceType) {
        // Falls back to 0 when no member id is stored, and the request is still sent.
        long memberId = App.getAppPreferences().getLong("memberID", 0L);
        return ApiManager.getInstance().memberApi
                .addUsualEmployee(employId, memberId, serviceType, ServerConfig.appKey,
                        System.currentTimeMillis(), ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
