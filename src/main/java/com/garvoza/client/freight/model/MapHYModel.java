/*
 * Loads the map screen's data: nearby drivers for a position and truck type, the truck types
 * offered by the member's company, and events in the "freight" category. Driver lookup is signed
 * over lat, lng, truckTypeId and app key. The truck type query is unsigned but needs a company id
 * from preferences. Events come from EventModel, and results are delivered on the Android main
 * thread.
 */
package com.garvoza.client.freight.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.model.EventModel;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.api.FreightApiManager;
import com.garvoza.client.freight.contract.MapHYContract;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.BizException;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图信息
*/
public class MapHYModel implements MapHYContract.MHYModel {


    @Override
    public Observable<List<Driver>> getDrivers( double lat, double lng, long truckTypeId) {


        // 请求参数
        Map<String,String> params= new HashMap<>(  );
        // Coordinates are signed in their String.valueOf form, so a lat of 31.2 is signed as
        // "31.2". The same double values are passed to findDrivers.
        params.put("lat",String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        params.put("appKey", ServerConfig.appKey);
        params.put("truckTypeId", String.valueOf(truckTypeId));
        String signStr= SignUtil.signParams(params);

        return FreightApiManager.getInstance().orderApi
                .findDrivers(lat,lng,ServerConfig.appKey,truckTypeId,signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<FreightType>> getFreightTypes() {

        // 获取企业id
        final long companyId = App.getAppPreferences().getLong("companyId", 0);
        // A missing "companyId" preference reads as 0. That 0 is rejected before any request,
        // using BizException code -998.
        if(companyId == 0){
            // Handed to the subscriber, so the caller sees it in onError.
            return Observable.error(new BizException("company id error", -998));
        }

        return FreightApiManager.getInstance().orderApi
                .queryTruckType(ServerConfig.appKey,companyId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Event>> getEvents() {
        return new EventModel().getEvents("freight");
    }

}
