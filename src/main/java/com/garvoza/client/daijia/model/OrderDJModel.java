/*
 * Loads the logged-in passenger's daijia orders one page at a time, ROWS per page. The request is
 * signed over passengerId, page, rows and appKey. It comes back as an Observable of a Page that
 * works on the io scheduler and delivers on the main thread.
 */
package com.garvoza.client.daijia.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.daijia.api.ApiManager;
import com.garvoza.client.daijia.contract.OrderDJContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 代驾订单列表
 */
public class OrderDJModel implements OrderDJContract.ODJModel {

    /**
     * Rows per page.
     */
    public static final int ROWS = 20;

    /**
     * One page of the member's orders; action is not sent.
     */
    @Override
    public Observable<Page<DJOrder>> fetchOrders(int action, int page) {
        // memberID falls back to 0 when absent, and that 0 is still signed and requested.
        long passengerId = App.getAppPreferences().getLong("memberID", 0);
        Map<String, String> params = new HashMap<>();
        params.put("passengerId", String.valueOf(passengerId));
        params.put("page", String.valueOf(page));
        // ROWS is used in both the map and the call, so the signed and sent page sizes match; for
        // page 3 the map holds page=3 and rows=20.
        params.put("rows", String.valueOf(ROWS));
        params.put("appKey", ServerConfig.appKey);
        String signStr = SignUtil.signParams(params);

        return ApiManager.getInstance().orderApi
                .findOrders(passengerId, page, ROWS, ServerConfig.appKey, "YOUR_APP_ID", signStr)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<DJOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
