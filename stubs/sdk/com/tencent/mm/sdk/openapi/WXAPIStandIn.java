/*
 * Stand-in for the WeChat SDK's API implementation (there is no WeChat app here).
 * - sendReq records the request in SENT (oldest first; a test reads and clears it) and delivers
 *   nothing: no payment or share happens by itself.
 * - handleIntent reads an answer the intent carries and hands it to the handler's onResp. WeChat
 *   would start the app's entry activity (wxapi.WXPayEntryActivity, wxapi.WXEntryActivity) with
 *   it; a test does that itself, with the extras EXTRA_TYPE (5 pay, 2 share), EXTRA_ERR_CODE
 *   (0 ok, -2 cancelled; absent: -1 failed), EXTRA_TRANSACTION (echo of the request's
 *   transaction), EXTRA_ERR_STR and EXTRA_OPEN_ID. An intent without EXTRA_TYPE carries no
 *   answer: nothing is called and false is returned.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIStandIn implements IWXAPI {
    public static final String EXTRA_TYPE = "stub.wx.type";
    public static final String EXTRA_ERR_CODE = "stub.wx.errCode";
    public static final String EXTRA_ERR_STR = "stub.wx.errStr";
    public static final String EXTRA_TRANSACTION = "stub.wx.transaction";
    public static final String EXTRA_OPEN_ID = "stub.wx.openId";

    /** Every request sent through any handle. */
    public static final List<BaseReq> SENT = new CopyOnWriteArrayList<>();

    private final String appId;

    WXAPIStandIn(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        return appId != null && appId.equals(this.appId);
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null) {
            return false;
        }
        SENT.add(req);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        Resp resp = new Resp(intent.getIntExtra(EXTRA_TYPE, 0));
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.openId = intent.getStringExtra(EXTRA_OPEN_ID);
        handler.onResp(resp);
        return true;
    }

    private static class Resp extends BaseResp {
        private final int type;

        Resp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
