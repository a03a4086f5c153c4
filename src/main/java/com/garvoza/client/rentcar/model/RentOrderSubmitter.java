/*
 * Creates a rental order by spreading the fields of a RentParameter into positional arguments of
 * rentApi.createOrder, with ServerConfig.appKey last. The request is subscribed on the IO
 * scheduler, composed with RxSchedulers.sTransformer and observed on the Android main thread.
 */
package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.entry.RentParameter;

public class RentOrderSubmitter {

    public Observable<Object> submitOrder(RentParameter p) {
            // Arguments match by position, so a new or reordered field must go in the same slot as
            // in createOrder. Fields are read when submitOrder runs, and a null p throws at that
            // point.
            return RentApiClient.getInstance().rentApi.createOrder(p.takeCarWay,p.backCarWay,p.rentTime,p.shopId
                    ,p.shopName,p.category,p.bookTime,p.passengerId,p.passengerName,p.passengerPhone,p.passengerPhoneUse
                    ,p.companyId,p.companyName,p.gasFee,p.noDeductible,p.driverFee,p.safetySeatFee,p.insurance
                    ,p.remoteBackFee,p.gpsFee,p.peccancyFee,p.memo,p.rentFee,p.totalFee,p.startLng,p.startLat
                    ,p.endLng,p.endLat,p.startAddress,p.endAddress,p.vehicle,p.takeCarFee,p.backCarFee
                    ,p.takeCarDis,p.backCarDis,p.counterFee,p.payType,ServerConfig.appKey)
                    .subscribeOn(Schedulers.io())
                    .compose(RxSchedulers.sTransformer())
                    .observeOn(AndroidSchedulers.mainThread());
    }
}
