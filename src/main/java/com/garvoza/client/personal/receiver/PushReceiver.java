/*
 * Receives push broadcasts, parses the JSON in the push_message extra into a PushMessage, and acts
 * on its type. A BLACK_LIST message stores the member's blacklist flag in app preferences. A
 * NEW_NOTICE or NEW_ACTIVITY message with a description posts a fixed notification, and tapping it
 * broadcasts to NotificationReceiver. A message that fails to parse, has an empty type or has any
 * other type does nothing.
 */
package com.garvoza.client.personal.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.personal.R;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String message = intent.getStringExtra("push_message");
        handlePushMessage(context, message);
    }

    private void handlePushMessage(Context context, String message) {
        PushMessage pm = GsonUtil.parseJson(message, PushMessage.class);
        if (pm == null || TextUtils.isEmpty(pm.type)) return;

        switch (pm.type) {
            case "BLACK_LIST":
                SharedPreferences.Editor editor = App.getAppPreferencesEditor();
                // Any exception from reading pm.data, including a null data object, is caught
                // here, so nothing is stored and the receiver keeps running.
                try {
                    editor.putBoolean("memberInBlackList", pm.data.isInBlackList());
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "NEW_NOTICE":
            case "NEW_ACTIVITY":
                // An empty description drops the message. The description text itself is never
                // displayed, because the notification uses fixed strings.
                if (TextUtils.isEmpty(pm.description)) return;
                // The parameter names are crossed: the first string ends up as the ticker, and the
                // second becomes the content title.
                showNotification(context, "新通知！", "温馨提示", "您有新的消息了！");
                break;
        }
    }

    private void showNotification(Context context, String bigContentTitle, String tickerText,
                                  String contentText) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("com.garvoza.client.personal.notification");
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which is updated rather than created again.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(255, 27, 102, 185))
                .setTicker(bigContentTitle)
                .setContentTitle(tickerText)
                .setContentText(contentText)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        // The fixed id 99 makes each new notification replace the previous one instead of
        // stacking.
        manager.notify(99, notification);
    }

}
