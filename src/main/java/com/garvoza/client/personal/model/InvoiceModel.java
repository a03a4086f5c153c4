/*
 * Two invoice requests for a phone. One reads a total amount as a Double; the other creates a
 * receipt for an amount. Both sign their values with SignUtil and a time nonce, and both return a
 * memberApi call as an Observable on the io scheduler, delivered on the main thread.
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
import com.garvoza.client.personal.contract.InvoiceContract;

import rx.Observable;

public class InvoiceModel implements InvoiceContract.IModel {
    @Override
    public Observable<Double> queryReceiptTotal(String phone) {
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // Signs phone, nonce, app key, then the key. The sign is sent as the token.
        String token = SignUtil.signValues(phone, nonce, ServerConfig.appKey, key);
        return PersonalApis.getInstance()
                .memberApi
                .queryAlreadyMoney(phone, nonce, ServerConfig.appKey, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Double>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The title goes to the server as the receipt's memo.
     */
    @Override
    public Observable<Object> createReceipt(String phone, double money, String title) {
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // The receipt type is fixed to "1"; it is both signed and sent.
        String type = "1";
        // The amount is signed as Java prints a double, so 50 is signed as "50.0" while the number
        // itself is sent. The title is not in the sign.
        String token = SignUtil.signValues(phone, type, String.valueOf(money), nonce, ServerConfig.appKey, key);
        return PersonalApis.getInstance()
                .memberApi
                .createReceipt(phone, type, money, nonce, ServerConfig.appKey, token, title)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
