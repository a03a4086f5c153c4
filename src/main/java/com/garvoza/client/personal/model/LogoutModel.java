/*
 * Submits the stored, decrypted phone and a verification code through submitFeedback. The request
 * is signed over the same values plus the app key and a millisecond nonce, runs on the io
 * scheduler and delivers on the Android main thread.
 */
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

public class LogoutModel {
    public Observable<Object> submit(String verificationCode) {
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // The nonce comes before the app key here, both in the signed list and in the call, unlike
        // the order in ChangeMobileModel and SetPasswordModel.
        String address = SignUtil.signValues(phone, verificationCode, nonce, ServerConfig.appKey, key);
        return  PersonalApis.getInstance()
                .memberApi
                .submitFeedback(phone, verificationCode, nonce, ServerConfig.appKey, address)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
