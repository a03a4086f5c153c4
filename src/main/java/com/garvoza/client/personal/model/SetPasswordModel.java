/*
 * Sends a new password for the stored, decrypted phone through updateCarNumber. The values are
 * signed with the app key and a millisecond nonce, and the call runs on the io scheduler with
 * results on the Android main thread.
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

public class SetPasswordModel {
    public Observable<Object> submit(String newPwd) {
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // The signed list matches the argument order of updateCarNumber, with the key appended
        // last.
        String address = SignUtil.signValues(phone, newPwd, ServerConfig.appKey, nonce, key);
        return PersonalApis.getInstance()
                .memberApi
                .updateCarNumber(phone, newPwd, ServerConfig.appKey, nonce, address)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
