/*
 * Receives callbacks from the push SDK through GTIntentService. The client id it hands out is kept
 * in the app's shared preferences under "clientid", or removed when the SDK reports null, so code
 * reading that key sees the latest state. Transmitted message payloads are turned into text and
 * rebroadcast inside the app. Online state, command results, notification events and service pid
 * callbacks are ignored.
 */
package com.taltanix.daijia.consumer.szxmfkhjclient.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.Logger;

public class EIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        SharedPreferences.Editor editor = App.getAppPreferencesEditor();
        if (clientId != null) {
            Logger.debug("GTIntentService", " cid = " + clientId);
            editor.putString("clientid", clientId);
        } else {
            Logger.error("GTIntentService", " cid is null");
            editor.remove("clientid");
        }
        // apply saves the put or remove asynchronously; without it neither change would be
        // written.
        editor.apply();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // new String(byte[]) decodes with the platform's default charset.
            String data = new String(payload);
            Intent intent = new Intent("com.garvoza.client.center.receiver");
            intent.putExtra("push_message", data);
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(getPackageName());
            context.sendBroadcast(intent);
        } else Logger.error("GTIntentService", " payload is null");
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }
}
