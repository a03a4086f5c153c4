/*
 * Binds a coupon code to the member's phone. The code, its code key and a time nonce are signed
 * with SignUtil, and the memberApi call is returned as an Observable set to run on the io
 * scheduler and deliver on the main thread.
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
import com.garvoza.client.personal.contract.BindCouponContract;

import rx.Observable;

public class BindCouponModel implements BindCouponContract.BModel {
    @Override
    public Observable<Object> bindCoupon(String phone, String code, String codeKey) {
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // Signs in the same order as the request's arguments: phone, code, codeKey, nonce, app
        // key, then the key.
        String token = SignUtil.signValues(phone, code, codeKey, nonce, ServerConfig.appKey, key);
        return PersonalApis.getInstance()
                .memberApi
                .bindCoupon(phone, code, codeKey, nonce, ServerConfig.appKey, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
