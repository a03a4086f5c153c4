/*
 * Fetches one page of the member's zhuanche orders for OrderZCPresenter, delivered on the main
 * thread as a Page of ZCOrder.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.ZhuanCheApiManager;
import com.garvoza.client.zhuanche.contract.OrderZCContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The passenger's zhuanche orders, page by page (pageNum starts at 1).
 */
public class OrderZCModel implements OrderZCContract.OZCModel {

    @Override
    public Observable<Page<ZCOrder>> loadOrders(int pageNum, int pageSize) {
        // The member id falls back to 0 when absent. Only pageNum and pageSize change from one
        // call to the next.
        long memberId = App.getAppPreferences().getLong("memberID", 0L);
        // A null status asks for the orders of every status.
        return ZhuanCheApiManager.getInstance().orderApi
                .findOrders(memberId, pageNum, null, pageSize, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<ZCOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
