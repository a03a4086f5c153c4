/*
 * Feeds the screen of the trip in progress. It supplies the order from ZCOrderRepository, the
 * driver's position, the share path from the route-line call, and the reminder sent to the driver.
 * The place and reminder requests are signed by SignUtil over their id and appKey. The route-line
 * call is unsigned and maps LineResult itself instead of going through RxSchedulers.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.ZhuanCheApiManager;
import com.garvoza.client.zhuanche.contract.RunningContract;
import com.garvoza.client.zhuanche.entry.LineResult;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The trip in progress: the order, the driver's place, the share link and the reminder.
 */
public class RunningModel implements RunningContract.RModel {

    /**
     * The place of the driver (employId), as RunningPresenter.loadPlace asks it.
     */
    @Override
    public Observable<ZCPlace> loadPlace(long employId) {
        // The signature covers employId and appKey as strings; the request sends the same two
        // values.
        Map<String, String> params = new HashMap<>();
        params.put("employId", String.valueOf(employId));
        params.put("appKey", ServerConfig.appKey);
        String sign = SignUtil.signParams(params);
        return ZhuanCheApiManager.getInstance().serviceApi
                .getDriverPlace(employId, ServerConfig.appKey, sign, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ZCPlace>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZCOrder> loadOrder(long orderId) {
        // Creates a new repository for each call, as the other models here do.
        return new ZCOrderRepository().findOrder(orderId);
    }

    /**
     * The trip's share link (path under ServerConfig.shareBaseUrl).
     */
    @Override
    public Observable<String> loadDriverPhone(long orderId) {
        // This is the only call here that skips RxSchedulers; its raw LineResult is mapped
        // directly.
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .getRouteLine(orderId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LineResult, String>() {
                    @Override
                    public String call(LineResult lineResult) {
                        // A null LineResult becomes a null string, so the subscriber gets null
                        // rather than an error.
                        return lineResult == null ? null : lineResult.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reminds the driver of the order (RunningPresenter.remindDriver).
     */
    @Override
    public Observable<Object> cancelOrder(long orderId) {
        // The signature covers orderId and appKey, which are the same values remindDriver sends.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("appKey", ServerConfig.appKey);
        String sign = SignUtil.signParams(params);
        return ZhuanCheApiManager.getInstance().serviceApi
                .remindDriver(orderId, ServerConfig.appKey, sign, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
