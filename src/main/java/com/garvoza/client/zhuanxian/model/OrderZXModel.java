/*
 * Loads the stored passenger's order history a page at a time, taking the member id from app
 * preferences; the request runs on the IO scheduler and results arrive on the main thread.
 */
package com.garvoza.client.zhuanxian.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.contract.OrderZXContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.network.ZhuanXianApiManager;

public class OrderZXModel implements OrderZXContract.OZXModel {

    @Override
    public Observable<Page<ZXOrder>> loadOrders(int pageNum, int pageSize) {
        // Falls back to 0 when no "memberID" is stored, and that 0 is still sent to the server.
        long memberId = App.getAppPreferences().getLong("memberID", 0L);
        return ZhuanXianApiManager.getInstance().orderApi.findOrderByPassenger(memberId, pageNum, pageSize, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
