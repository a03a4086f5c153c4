/*
 * Saves a site as the member's usual address. Unlike the other models here, it reads the phone
 * from preferences itself rather than taking it as a parameter. The request is signed with a time
 * nonce, and the memberApi call is returned as an Observable on the io scheduler, delivered on the
 * main thread.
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
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.personal.contract.DestinationContract;

import rx.Observable;

public class DestinationModel implements DestinationContract.DCModel {
    @Override
    public Observable<Object> saveDestination(Site site) {
        // The stored phone is encrypted, so it is decrypted on the next step before it is signed
        // and sent.
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // The sign covers phone, the site's address, app key and nonce, in that order. The call
        // takes the app key before the nonce, and latitude and longitude go only to the call.
        String token = SignUtil.signValues(phone, site.address, ServerConfig.appKey, nonce, key);
        return PersonalApis.getInstance()
                .memberApi
                .updateUsualAddress(phone, site.address, site.latitude, site.longitude, ServerConfig.appKey, nonce, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
