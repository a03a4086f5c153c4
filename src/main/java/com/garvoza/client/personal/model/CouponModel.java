/*
 * Fetches one page of the member's coupons. A time nonce and the paging values are signed with
 * SignUtil, and the memberApi call is returned as an Observable that subscribes on the io
 * scheduler and delivers on the main thread.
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
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.entry.Coupon;

import rx.Observable;

public class CouponModel implements CouponContract.CModel {
    @Override
    public Observable<Page<Coupon>> queryCouponPage(String phone, int page, int limit) {
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // Signs phone, nonce, app key, then page and limit as decimal text, with the key last. For
        // example, page 1 and limit 10 become "1" and "10". The sign is sent as the token.
        String token = SignUtil.signValues(phone, nonce, ServerConfig.appKey, String.valueOf(page), String.valueOf(limit), key);
        return PersonalApis.getInstance()
                .memberApi
                .queryCoupons(phone, nonce, ServerConfig.appKey, page, limit, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<Coupon>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
