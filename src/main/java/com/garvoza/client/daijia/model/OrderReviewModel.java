/*
 * Fetches one daijia order by id, signing orderId and appKey, as an Observable that runs on the io
 * scheduler and delivers on the main thread. DJRunModel and OrderEstimateModel reuse it for their
 * own order lookups.
 */
package com.garvoza.client.daijia.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.daijia.api.ApiManager;
import com.garvoza.client.daijia.contract.OrderReviewContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 代驾订单详情
 */
public class OrderReviewModel implements OrderReviewContract.ORModel {

    @Override
    public Observable<DJOrder> fetchOrder(long orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("appKey", ServerConfig.appKey);
        // Only orderId and appKey are signed; the constant string passed last to findOne is
        // outside the signature.
        String signStr = SignUtil.signParams(params);

        return ApiManager.getInstance().orderApi
                .findOne(orderId, ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<DJOrder>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
