/*
 * Stand-in for the WeChat SDK's API handle (made by WXAPIFactory): registers the app, sends
 * requests to WeChat and reads WeChat's answers from the intents it starts the app's entry
 * activities with. The one implementation is WXAPIStandIn.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
