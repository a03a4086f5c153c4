/*
 * Searches rental stores in a city around a position through rentApi.findStores and returns a Page
 * of RentStore, subscribed on the IO scheduler, composed with RxSchedulers.sTransformer and
 * observed on the Android main thread.
 */
package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.StoreContract;
import com.garvoza.client.rentcar.entry.RentStore;

public class StoreModel implements StoreContract.SCModel {

    @Override
    public Observable<Page<RentStore>> queryStores(String city, double longitude, double latitude) {
        // Longitude is passed before latitude, keeping the order of queryStores' own parameters.
        return RentApiClient.getInstance().rentApi.findStores(city,longitude,latitude,ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
