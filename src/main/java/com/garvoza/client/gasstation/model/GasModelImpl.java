/*
 * Backs the gas station list with two requests on the shared gasStationApi. One returns a page of
 * stations filtered by brand, keywords, the self flag and the caller's position, and the other
 * returns the list of brand names. Both send ServerConfig.appKey, subscribe on the IO scheduler
 * and deliver on the Android main thread.
 */
package com.garvoza.client.gasstation.model;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observable;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasContract;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.List;

public class GasModelImpl implements GasContract.GasModel {

    @Override
    public Observable<Page<GasStation>> queryGasStations(String brand, String keywords, boolean self, double lat, double lng, int page, int pageSize) {
        return GasApiManager.getInstance().gasStationApi.queryGasStations(brand, keywords, self, lng, lat, page, pageSize, ServerConfig.appKey)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<String>> getBrands() {
        // Unlike the other queries in these models, brands go through RxSchedulers.sTransformer2()
        // rather than sTransformer().
        return GasApiManager.getInstance().gasStationApi.queryBrands(ServerConfig.appKey)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer2()).observeOn(AndroidSchedulers.mainThread());
    }

}
