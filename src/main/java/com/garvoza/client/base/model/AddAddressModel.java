/*
 * Saves a site as a stored address for the current member, signing the parameters with
 * SignUtil.signParams and delivering the result on the main thread.
 */
package com.garvoza.client.base.model;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.contract.AddAddressContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

public class AddAddressModel implements AddAddressContract.AAModel {
    @Override
    public Observable<Object> saveAddress(Site site) {
        // memberID reads as 0 when it was never stored.
        long passengerId = App.getAppPreferences().getLong("memberID", 0);
        // The map mirrors the values passed to saveAddress below; change both together so the sign
        // covers what is sent.
        Map<String, String> map = new HashMap<>();
        map.put("passengerId", String.valueOf(passengerId));
        map.put("address", site.name);
        map.put("addressDetail", site.address);
        // Coordinates are signed as Java's double text, e.g. 30.5 becomes "30.5".
        map.put("latitude", String.valueOf(site.latitude));
        map.put("longitude", String.valueOf(site.longitude));
        // The type is fixed at 2, both in the sign map and in the call.
        map.put("type", String.valueOf(2));
        map.put("appKey", String.valueOf(ServerConfig.appKey));
        String sign = SignUtil.signParams(map);
        return ApiManager.getInstance()
                .serviceApi
                .saveAddress(passengerId,
                        site.name,
                        site.address,
                        site.latitude,
                        site.longitude,
                        2, ServerConfig.appKey, sign, "")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
