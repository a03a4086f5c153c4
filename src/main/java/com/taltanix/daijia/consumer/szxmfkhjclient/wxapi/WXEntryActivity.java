/*
 * Handles results coming back from the WeChat share SDK. onCreate hands the launch intent and the
 * listener to ShareHelper. The listener turns a successful response's transaction into a
 * ShareEvent on the default EventBus, logs any error code, and closes the activity either way.
 */
package com.taltanix.daijia.consumer.szxmfkhjclient.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.garvoza.client.base.event.ShareEvent;
import com.garvoza.client.lib.share.ShareHelper;
import com.garvoza.client.lib.share.WXShareHandler;
import com.garvoza.client.lib.util.Logger;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity {

    private WXShareHandler resultListener = new WXShareHandler() {
        @Override
        public void onResp(BaseResp baseResp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                handleTransaction(baseResp.transaction);
            } else {
                Logger.error("WXEntryActivity", "errCode = " + baseResp.errCode + " ,errStr = "
                        + baseResp.errStr + " ,openId = " + baseResp.openId);
            }
            // Runs on success and on failure alike, so each response closes the activity.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareHelper.handleIntent(this, getIntent(), resultListener);
    }

    private void handleTransaction(String transaction) {
        // Null or empty transactions carry nothing to route and are dropped without logging.
        if (TextUtils.isEmpty(transaction)) return;
        switch (transaction) {
            // Only the two invite transactions raise a ShareEvent; value records which one
            // it was.
            case "invite_from_wechat":
            case "invite_from_moments":
                ShareEvent stub = new ShareEvent();
                stub.value = transaction;
                EventBus.getDefault().post(stub);
                break;
            default:
                // Any other successful transaction is only logged and raises no event.
                Logger.debug("WXEntryActivity", "transaction is " + transaction);
                break;
        }
    }

}
