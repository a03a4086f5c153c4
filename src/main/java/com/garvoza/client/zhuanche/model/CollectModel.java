/*
 * Loads the passenger's usual drivers and removes one through zhuanCheApi, with the member id read
 * from the app preferences. Both streams subscribe on io and deliver on the main thread.
 */
package com.garvoza.client.zhuanche.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.ZhuanCheApiManager;
import com.garvoza.client.zhuanche.contract.CollectContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The passenger's usual (collected) zhuanche drivers.
 */
public class CollectModel implements CollectContract.CCModel {

    @Override
    public Observable<List<Driver>> loadCollectedDrivers() {
        SharedPreferences preferences = App.getAppPreferences();
        // When nothing is stored, memberId and the position fall back to 0 and the request is
        // still sent.
        long memberId = preferences.getLong("memberID", 0L);
        // The position is stored as floats and widened to double here.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);
        // status 0: every collected driver, whatever state he is in.
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .listUsualDrivers(memberId, "zhuanche", 0, lat, lng, ServerConfig.appKey,
                        System.currentTimeMillis(), ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Driver>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes the driver from the passenger's usual drivers (CollectPresenter.removeCollect).
     */
    @Override
    public Observable<Object> collectDriver(long driverId) {
        long memberId = App.getAppPreferences().getLong("memberID", 0L);
        // The delete goes through sTransformer, which unwraps a single result. The list call above
        // uses sTransformer2, which takes the element type and yields a List of it.
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .deleteUsualDriver(memberId, driverId, "zhuanche", System.currentTimeMillis(),
                        ServerConfig.appKey, ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
