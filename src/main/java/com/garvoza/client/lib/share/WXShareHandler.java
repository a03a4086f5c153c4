/*
 * Base WeChat SDK event handler that ignores incoming requests and leaves responses to subclasses.
 */
package com.garvoza.client.lib.share;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public abstract class WXShareHandler implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {

    }
}
