/*
 * Lists and deletes the current member's saved addresses through serviceApi. Each request is
 * signed over a parameter map with SignUtil.signParams and delivered on the main thread. The
 * member id comes from the memberID preference and is 0 when absent.
 */
package com.garvoza.client.base.model;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.contract.UsualSiteContract;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsualSiteModel implements UsualSiteContract.USModel {
    @Override
    public Observable<List<AddressInfo>> loadUsualSites() {
        long passengerId = App.getAppPreferences().getLong("memberID", 0);
        // The sign map covers passengerId and appKey; the empty string passed to queryAddress is
        // not part of it.
        Map<String, String> map = new HashMap<>();
        map.put("passengerId", String.valueOf(passengerId));
        map.put("appKey", String.valueOf(ServerConfig.appKey));
        String sign = SignUtil.signParams(map);
        return ApiManager.getInstance()
                .serviceApi
                .queryAddress(passengerId, ServerConfig.appKey, "", sign)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<AddressInfo>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> deleteSite(long addressId) {
        long passengerId = App.getAppPreferences().getLong("memberID", 0);
        // addressId joins passengerId and appKey in the sign, and all three are also sent to
        // removeAddress.
        Map<String, String> map = new HashMap<>();
        map.put("passengerId", String.valueOf(passengerId));
        map.put("addressId", String.valueOf(addressId));
        map.put("appKey", String.valueOf(ServerConfig.appKey));
        String sign = SignUtil.signParams(map);
        return ApiManager.getInstance()
                .serviceApi
                .removeAddress(passengerId, addressId, ServerConfig.appKey, sign, "")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
