/*
 * Fetches nearby rental stores for a position and city, and the rental configuration, from
 * rentApi. Both calls follow the same chain: subscribe on the IO scheduler, compose
 * RxSchedulers.sTransformer, observe on the Android main thread, with ServerConfig.appKey as the
 * final argument.
 */
package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.MapRentContract;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentStore;

public class MRentModelImpl implements MapRentContract.MRentModel {

    @Override
    public Observable<RentStore> queryStore(double latitude, double longitude, String city) {
        // findNearbyStores takes latitude before longitude, the reverse of findVehicles and
        // findStores, so keep this order when editing.
        return RentApiClient.getInstance().rentApi.findNearbyStores(latitude,  longitude, city, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentConfig> loadConfig() {
        // loadConfig takes no caller input; the request carries only the appKey.
        return RentApiClient.getInstance().rentApi.getRentConfig(ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
