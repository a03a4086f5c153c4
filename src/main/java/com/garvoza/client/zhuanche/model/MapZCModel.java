/*
 * Supplies the home map's zhuanche panel with three independent streams. They are the server's
 * booking time, the zhuanche events from the shared EventModel, and the drivers near a given
 * point. The two network calls subscribe on io and deliver on the main thread.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.model.EventModel;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.ZhuanCheApiManager;
import com.garvoza.client.zhuanche.contract.MapZCContract;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home map's zhuanche panel: booking lead time, events and nearby drivers.
 */
public class MapZCModel implements MapZCContract.MZCModel {

    @Override
    public Observable<Long> loadServerTime() {
        // The call takes no parameters and no signature, and is unwrapped to a single Long.
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .getAppointTime()
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Long>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Event>> loadEvents() {
        // Uses a new EventModel on each call, so the scheduling of that stream is whatever
        // EventModel applies.
        return new EventModel().getEvents("zhuanche");
    }

    @Override
    public Observable<List<Driver>> loadNearbyDrivers(double lat, double lng) {
        // The timestamp is sent as a String here, while other calls send it as a long.
        // sTransformer2 yields the List of Driver.
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .queryNearDrivers(lat, lng, String.valueOf(System.currentTimeMillis()),
                        ServerConfig.appKey, ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Driver>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
