/*
 * Loads the list of rental properties, then the screen entries for one property id, from rentApi.
 * Both requests carry ServerConfig.appKey, subscribe on the IO scheduler, pass through
 * RxSchedulers.sTransformer2 as the list results in these models do, and observe on the Android
 * main thread.
 */
package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.ScreenContract;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;

import java.util.List;

public class ScreenModelImp implements ScreenContract.ScreenModel {

    @Override
    public Observable<List<RentProperty>> loadProperties() {
        // getAllProperties takes no filter, only the appKey.
        return RentApiClient.getInstance().rentApi.getAllProperties(ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<RentScreen>> loadScreens(long propertyId) {
        // getScreenContent takes appKey before propertyId. The screens returned depend on the chosen
        // property id.
        return RentApiClient.getInstance().rentApi.getScreenContent(ServerConfig.appKey,propertyId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
