/*
 * Fetches one page of the member's account records. It builds a nonce from the current time and
 * signs the request values with SignUtil. The memberApi call is returned as an Observable set to
 * subscribe on the io scheduler, pass through RxSchedulers.sTransformer and deliver on the main
 * thread.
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
import com.garvoza.client.personal.contract.AccountContract;
import com.garvoza.client.personal.entry.AccountItem;

import rx.Observable;

public class AccountModel implements AccountContract.AModel {
    @Override
    public Observable<Page<AccountItem>> queryAccountPage(String phone, int page, int limit) {
        String key = "YOUR_SIGN_SECRET";
        // The current time in milliseconds, as text, so each call signs different input.
        String nonce = String.valueOf(System.currentTimeMillis());
        // Signs, in this order: phone, nonce, app key, page and limit as decimal text, then the
        // key. For example, page 2 and limit 20 are signed as "2" and "20". The result is sent as
        // the token argument.
        String token = SignUtil.signValues(phone, nonce, ServerConfig.appKey, String.valueOf(page), String.valueOf(limit), key);
        return PersonalApis.getInstance()
                .memberApi
                .queryPayments(phone, nonce, ServerConfig.appKey, page, limit, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<AccountItem>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
