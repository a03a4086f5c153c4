/*
 * Builds the order-lookup request: the order URL is made from the configured base and passed
 * without its scheme, along with the order id and app key. The resulting stream is run on the IO
 * scheduler and observed on the Android main thread.
 */
package com.garvoza.client.zhuanche.model;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.ZhuanCheApiManager;
import com.garvoza.client.zhuanche.entry.ZCOrder;

public class ZCOrderRepository {

    public Observable<ZCOrder> findOrder(long orderId) {
        String url = ServerConfig.zhuanCheUrl + "/api/orders/v4up/findByOrderIdV4up?";
        // split("://")[1] keeps the text after the first "://". A base URL without that separator
        // makes index 1 throw ArrayIndexOutOfBoundsException before any request is made.
        Observable<ZCOrder> observable = ZhuanCheApiManager.getInstance().orderApi
                .findOrder(orderId, ServerConfig.appKey, url.split("://")[1])
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ZCOrder>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
