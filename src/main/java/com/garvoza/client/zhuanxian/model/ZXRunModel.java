/*
 * Serves a trip in progress: it queries the driver place for an order, reloads the order through
 * OrderDetailModel, and sends submitArrival as orderApi.hastenOrder with the app key. The two
 * direct API calls run on the IO scheduler and emit on the main thread.
 */
package com.garvoza.client.zhuanxian.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.contract.ZXRunningContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.entry.ZXPlace;
import com.garvoza.client.zhuanxian.network.ZhuanXianApiManager;

public class ZXRunModel implements ZXRunningContract.RModel {

    @Override
    public Observable<ZXPlace> loadPlace(long orderId) {
        return ZhuanXianApiManager.getInstance().zhuanXianApi.queryDriverPlace(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZXOrder> loadOrder(long orderId) {
        return new OrderDetailModel().fetchOrder(orderId);
    }

    @Override
    public Observable<Object> submitArrival(long orderId) {
        // submitArrival is backed by hastenOrder, and the only data sent is the order id and the
        // app key.
        return ZhuanXianApiManager.getInstance().orderApi.hastenOrder(orderId, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
