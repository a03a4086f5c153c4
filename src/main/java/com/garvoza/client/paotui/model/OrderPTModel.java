/*
 * Loads one page of the passenger's orders. It reads memberID from app preferences, signs the
 * request map and calls findOrders. The Page<PTOrder> result is delivered on the main thread after
 * the network work runs on the IO scheduler.
 */
package com.garvoza.client.paotui.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.content.SharedPreferences;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.paotui.api.ApiManager;
import com.garvoza.client.paotui.contract.OrderPTContract;
import com.garvoza.client.paotui.entry.PTOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 跑腿订单Model层实现
 */

public class OrderPTModel implements OrderPTContract.OPTModel {

    @Override
    public Observable<Page<PTOrder>> queryOrders(int status, final int pageNo) {
        SharedPreferences preferences = App.getAppPreferences();
        // If no member id was saved, this defaults to 0, and 0 is then signed and sent as the
        // passenger.
        long memberID = preferences.getLong("memberID", 0);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("passengerId", String.valueOf(memberID));
        paramsMap.put("page", String.valueOf(status));
        paramsMap.put("rows", String.valueOf(pageNo));
        paramsMap.put("appKey", String.valueOf(ServerConfig.appKey));
        String appSecret = "YOUR_APP_ID";
        // The sign covers the four entries put above. appSecret travels beside it, outside the
        // signed map.
        String sign = SignUtil.signParams(paramsMap);
        // Arguments go in the order memberID, status, pageNo, appKey, appSecret, sign.
        // sTransformer, typed with Page<PTOrder>, keeps the result as one page object rather than
        // a list.
        return ApiManager.getInstance().orderApi.findOrders(
                memberID, status, pageNo, ServerConfig.appKey, appSecret, sign)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<PTOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
