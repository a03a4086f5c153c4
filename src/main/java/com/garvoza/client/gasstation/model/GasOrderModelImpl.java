/*
 * Loads one page of the signed-in member's gas orders. The member id comes from the app
 * preferences and is sent to gasStationApi with the page arguments and ServerConfig.appKey. The
 * request is subscribed on the IO scheduler and observed on the Android main thread.
 */
package com.garvoza.client.gasstation.model;

import android.content.SharedPreferences;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasOrderContract;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.http.RxSchedulers;

public class GasOrderModelImpl implements GasOrderContract.GasOrderModel {
    @Override
    public Observable<Page<GasOrder>> queryOrders(int page, int pageSize) {
        SharedPreferences appPreferences = App.getAppPreferences();
        // The id is read on every call, so a changed stored id applies to the next query. With no
        // "memberID" entry the id is 0.
        long memberId = appPreferences.getLong("memberID", 0);
        return GasApiManager.getInstance().gasStationApi.queryOrdersByPassengerId(memberId, page, pageSize, ServerConfig.appKey)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }

}
