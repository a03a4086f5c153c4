/*
 * Fetches one page of the member's invoice requests. A time nonce and the paging values are signed
 * with SignUtil, and the memberApi call is returned as an Observable on the io scheduler,
 * delivered on the main thread.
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
import com.garvoza.client.personal.contract.InvoiceRecordContract;
import com.garvoza.client.personal.entry.InvoiceItem;

import rx.Observable;

public class InvoiceRecordModel implements InvoiceRecordContract.IRModel {
    @Override
    public Observable<Page<InvoiceItem>> queryInvoicePage(String phone, int page, int limit) {
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // Here the paging comes before the app key: phone, nonce, page, limit, app key, then the
        // key. For example, page 3 and limit 10 are signed as "3" and "10".
        String token = SignUtil.signValues(phone, nonce, String.valueOf(page), String.valueOf(limit), ServerConfig.appKey, key);
        return PersonalApis.getInstance()
                .memberApi
                .queryReceipts(phone, nonce, page, limit, ServerConfig.appKey, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<InvoiceItem>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
