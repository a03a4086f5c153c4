/*
 * Loads one freight order by id and is shared by the in-progress trip, rating and review models.
 * It signs the order id with the app key and calls findByOrderId on the IO scheduler. The result
 * passes through RxSchedulers.sTransformer, and the HYOrder is delivered on the Android main
 * thread.
 */
package com.garvoza.client.freight.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.api.FreightApiManager;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailModel {

    public Observable<HYOrder> getOrder(long orderId) {

        // 请求参数
        Map<String,String> params= new HashMap<>(  );
        params.put("orderId",String.valueOf(orderId));
        params.put("appKey", ServerConfig.appKey);
        String signStr= SignUtil.signParams(params);

        return FreightApiManager.getInstance().orderApi
                .findByOrderId(orderId,ServerConfig.appKey,signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
