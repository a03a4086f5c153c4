/*
 * Fetches one order by id with the app key, running the request on the IO scheduler and emitting
 * on the main thread; the estimate, review and running models reuse it for their loadOrder.
 */
package com.garvoza.client.zhuanxian.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.network.ZhuanXianApiManager;

public class OrderDetailModel {

    public Observable<ZXOrder> fetchOrder(long orderId) {
        return ZhuanXianApiManager.getInstance().orderApi.findByOrderId(orderId, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
