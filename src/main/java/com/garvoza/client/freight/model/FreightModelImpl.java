/*
 * Fetches what the freight booking screen needs: the member's valid coupons and a price estimate
 * for a trip. Each method returns an Observable whose request runs on the IO scheduler and whose
 * result arrives on the Android main thread. The estimate request is signed and the coupon request
 * is not.
 */
package com.garvoza.client.freight.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.api.FreightApiManager;
import com.garvoza.client.freight.contract.FreightContract;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreightModelImpl implements FreightContract.FreightModel {

    @Override
    public Observable<List<Coupon2>> getCoupons(long state) {

        return FreightApiManager.getInstance().couponApi
                .listValidCoupons(state, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<Budget> getBudget(long truckType, double distance, int runTime) {

        // 请求参数
        Map<String,String> params= new HashMap<String,String>(  );
        // The truck type is signed under the key "areaId". Numbers become text through
        // String.valueOf, so a distance of 12.5 is signed as "12.5" and a run time of 30 as "30".
        // The same values go to getPrice unconverted.
        params.put("areaId",String.valueOf(truckType));
        params.put("mileage", String.valueOf(distance));
        params.put("time", String.valueOf(runTime));
        params.put("appKey", String.valueOf(ServerConfig.appKey));

        String signStr= SignUtil.signParams(params);

        return FreightApiManager.getInstance().orderApi
                .getPrice(truckType,runTime,distance,ServerConfig.appKey,signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }

}
