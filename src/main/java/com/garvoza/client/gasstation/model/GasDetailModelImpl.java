/*
 * Fetches one gas station by id through the shared gasStationApi, tagged with ServerConfig.appKey.
 * The call is subscribed on the IO scheduler, passed through RxSchedulers.sTransformer(), and its
 * result is delivered on the Android main thread.
 */
package com.garvoza.client.gasstation.model;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observable;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasDetailContract;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.http.RxSchedulers;

public class GasDetailModelImpl implements GasDetailContract.GasDetailModel {

    @Override
    public Observable<GasStation> getGasStation(long id) {
        return GasApiManager.getInstance().gasStationApi.queryGasStationById(id, ServerConfig.appKey)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }

}
