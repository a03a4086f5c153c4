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

public class ChangeAvatarModel {
    public Observable<Object> submit(String imgName, String img){
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // Both the image name and the image string are signed, in the order updateNameGender receives
        // them. The millisecond nonce appears in both the signature and the request.
        String address = SignUtil.signValues(phone, imgName, img, ServerConfig.appKey, nonce, key);
        return PersonalApis.getInstance()
                .memberApi
                .updateNameGender(phone, imgName, img, ServerConfig.appKey, nonce, address)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
