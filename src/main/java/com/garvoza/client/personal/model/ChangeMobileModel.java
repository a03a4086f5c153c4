/*
 * Submits a change of the account's phone number. The stored number is read from preferences and
 * decrypted, then signed with the new number, code, app key and a millisecond nonce. Those values
 * and the signature go to updateEcnEcp on the io scheduler, and results arrive on the main thread.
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

public class ChangeMobileModel {
    public Observable<Object> submit(String newPhone, String code) {
        String oldPhone = App.getAppPreferences().getString("phone", null);
        oldPhone = EncryptUtil.decrypt(oldPhone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // The signed values match updateEcnEcp's argument order, with the key added only to the
        // signature.
        String address = SignUtil.signValues(oldPhone, newPhone, code, ServerConfig.appKey, nonce, key);
        return PersonalApis.getInstance()
                .memberApi
                .updateEcnEcp(oldPhone, newPhone, code, ServerConfig.appKey, nonce, address)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
