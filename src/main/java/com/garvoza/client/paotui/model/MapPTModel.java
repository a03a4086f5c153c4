/*
 * Supplies the errand map screen with three independent lists: drivers near a point, the order
 * types of the company saved in preferences, and the "paotui" events. The two API calls do their
 * network work on the IO scheduler and deliver on the Android main thread, while events are left
 * to EventModel. The class holds no fields, so calls share no state.
 */
package com.garvoza.client.paotui.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.content.SharedPreferences;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.model.EventModel;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.paotui.api.ApiManager;
import com.garvoza.client.paotui.contract.MapPTContract;
import com.garvoza.client.paotui.entry.PTType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 跑腿Model层实现
 */

public class MapPTModel implements MapPTContract.MPTModel {

    @Override
    public Observable<List<Driver>> queryDrivers(double lat, double lng) {
        // The third argument is a fixed 5. sTransformer2, typed with Driver, yields the
        // List<Driver> that the method returns.
        return ApiManager.getInstance().errandApi.queryNearbyDrivers(lat, lng, 5)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Driver>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<PTType>> queryTypes() {
        SharedPreferences preferences = App.getAppPreferences();
        // If companyId was never saved, it falls back to 0, and that 0 is both signed and sent.
        long companyId = preferences.getLong("companyId", 0);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("companyId", String.valueOf(companyId));
        paramsMap.put("appKey", ServerConfig.appKey);
        String appSecret = "YOUR_APP_ID";
        // The signed map holds only companyId and appKey, the same values passed to queryType.
        // appSecret is sent beside the sign but is not part of the map.
        String sign = SignUtil.signParams(paramsMap);
        return ApiManager.getInstance().orderApi.queryType(
                ServerConfig.appKey, companyId, appSecret, sign)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PTType>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Event>> queryEvents() {
        // 使用EventModel请求活动事件
        EventModel eventModel = new EventModel();
        // A new EventModel is made for each call and asked for the fixed "paotui" events.
        return eventModel.getEvents("paotui");
    }
}
