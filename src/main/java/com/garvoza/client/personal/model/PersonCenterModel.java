/*
 * Reads the member's profile by phone. The phone, app key and a time nonce are signed with
 * SignUtil, and the memberApi call is returned as an Observable on the io scheduler, delivered on
 * the main thread.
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
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.personal.contract.PersonalCenterContract;

import rx.Observable;

public class PersonCenterModel implements PersonalCenterContract.PModel {
    @Override
    public Observable<Member> queryMember(String phone) {
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // The app key comes before the nonce here, matching the order of the call's arguments.
        String token = SignUtil.signValues(phone, ServerConfig.appKey, nonce, key);
        return PersonalApis.getInstance()
                .memberApi
                .getMemberInfo(phone, ServerConfig.appKey, nonce, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Member>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
