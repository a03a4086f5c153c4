package com.garvoza.client.personal.model;

import com.garvoza.client.base.ServerConfig;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApis;

import rx.Observable;

public class ChangeNameModel {

    public Observable<Object> submit(String name) {
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // "android" is signed as well as sent, so it must be the same in both calls. The signed
        // values follow reportShareSuccess's argument order, with the key last.
        String address = SignUtil.signValues(phone, name, "android", ServerConfig.appKey, nonce, key);
        return PersonalApis.getInstance()
                .memberApi
                .reportShareSuccess(phone, name, "android", ServerConfig.appKey, nonce, address)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
