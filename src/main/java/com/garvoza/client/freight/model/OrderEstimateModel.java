/*
 * Backs the order rating screen. getOrder reuses OrderDetailModel to show the order, and
 * submitEstimate sends a score and text for it. The review signature is built by buildReviewParams
 * from the same values passed to reviewOrder, so the two must stay in step.
 */
package com.garvoza.client.freight.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.api.FreightApiManager;
import com.garvoza.client.freight.contract.OrderEstimateContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价
*/
public class OrderEstimateModel implements OrderEstimateContract.OEModel {


    @Override
    public Observable<HYOrder> getOrder(long orderId) {
        return new OrderDetailModel().getOrder(orderId);
    }

    @Override
    public Observable<Object> submitEstimate(long id, double score, String content) {

        String signStr= buildReviewParams(id,score,content);

        return FreightApiManager.getInstance().orderApi
                .reviewOrder(id,score,content,ServerConfig.appKey,signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The score is signed in String.valueOf form, so 4.5 is signed as "4.5" and 5 as "5.0". The
     * content is placed in the map unchanged, and the order id is signed under "orderId".
     */
    private String buildReviewParams( long orderId, double score, String content) {

        Map<String,String> evParams=new HashMap<>();
        evParams.put("orderId",String.valueOf(orderId));
        evParams.put("score", String.valueOf(score));
        evParams.put("content", content);
        evParams.put("appKey", ServerConfig.appKey);

        return SignUtil.signParams(evParams);
    }

}
