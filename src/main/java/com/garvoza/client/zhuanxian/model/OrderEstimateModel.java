/*
 * Backs the rating screen: it loads an order through a new OrderDetailModel and posts a score and
 * tip for an order id to orderApi.submitReview together with the app key.
 */
package com.garvoza.client.zhuanxian.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.contract.OrderEstimateContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.network.ZhuanXianApiManager;

public class OrderEstimateModel implements OrderEstimateContract.OEModel {

    @Override
    public Observable<ZXOrder> loadOrder(long orderId) {
        return new OrderDetailModel().fetchOrder(orderId);
    }

    @Override
    public Observable<Object> submitEstimate(long orderId, double score, String tip) {
        // Follows the same pattern as the other models: the request runs on the IO scheduler,
        // passes through the shared transformer and is delivered on the main thread.
        return ZhuanXianApiManager.getInstance().orderApi.submitReview(orderId, score, tip, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
