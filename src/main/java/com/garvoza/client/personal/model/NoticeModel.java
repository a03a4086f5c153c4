/*
 * Fetches one page of notices for a member id. The id, a time nonce and the paging values are
 * signed with SignUtil, and the memberApi call is returned as an Observable on the io scheduler,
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
import com.garvoza.client.personal.contract.NoticeContract;
import com.garvoza.client.personal.entry.Notice;

import rx.Observable;

public class NoticeModel implements NoticeContract.MsgModel {
    @Override
    public Observable<Page<Notice>> queryNoticePage(long memberId, int page, int limit) {
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // The id and the paging are signed as decimal text, then the app key, with the key last.
        // The session token passed to the call is not in the sign.
        String token = SignUtil.signValues(String.valueOf(memberId), nonce, String.valueOf(page), String.valueOf(limit), ServerConfig.appKey, key);
        return PersonalApis.getInstance()
                .memberApi
                .queryNotices(memberId, nonce, page, limit, ServerConfig.appKey, token, ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<Notice>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
