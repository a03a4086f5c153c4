/*
 * Loads the member's promotion data from activityApi. It signs the member id and app key with
 * SignUtil, and returns the call as an Observable on the io scheduler, delivered on the main
 * thread. The session token is sent along.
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
import com.garvoza.client.personal.contract.ExpandContract;
import com.garvoza.client.personal.entry.ExpandData;

import rx.Observable;

public class ExpandModel implements ExpandContract.EModel {
    /**
     * The passenger is the logged-in member (pref memberID).
     */
    @Override
    public Observable<ExpandData> queryExpandData() {
        // When no id is stored, 0 is read and still sent.
        long passengerId = App.getAppPreferences().getLong("memberID", 0);
        String key = "YOUR_SIGN_SECRET";
        // No nonce here: only the id as text and the app key are signed, with the key last.
        String sign = SignUtil.signValues(String.valueOf(passengerId), ServerConfig.appKey, key);
        return PersonalApis.getInstance()
                .activityApi
                .queryQrCodeData(passengerId, ServerConfig.token, ServerConfig.appKey, sign, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ExpandData>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
