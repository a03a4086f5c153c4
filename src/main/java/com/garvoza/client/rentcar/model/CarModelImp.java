/*
 * Wraps two rentApi requests, the car search and the real-name check, in Observables that are
 * subscribed on the IO scheduler and observed on the Android main thread, with
 * RxSchedulers.sTransformer composed in between. ServerConfig.appKey is appended as the last
 * argument of each request.
 */
package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.CarContract;
import com.garvoza.client.rentcar.entry.RealNameResult;
import com.garvoza.client.rentcar.entry.RentCar;

public class CarModelImp implements CarContract.CarModel {

    /**
     * The boxed filters may be null. They reach findVehicles unchanged, with no defaults applied here.
     */
    @Override
    public Observable<Page<RentCar>> queryCars(Long originId, Long destId, Long carStandard, Long minPrice, Long maxPrice
            , Long type, int orderMode, int pageNum, Long shopId,Double longitude, Double latitude) {
        // orderMode and pageNum are primitives, so unlike the boxed filters they always carry a
        // value; longitude precedes latitude in this call.
        return RentApiClient.getInstance().rentApi
                .findVehicles(originId, destId, carStandard, minPrice, maxPrice, type, orderMode, pageNum, shopId, longitude, latitude, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RealNameResult> checkRealName(String companyId) {
        // companyId goes to getRealNameInfo as given, with no null or empty check.
        return RentApiClient.getInstance().rentApi
                .getRealNameInfo(companyId, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
