package com.garvoza.client.zhuanche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garvoza.client.zhuanche.activity.ZCRunningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A push as CenterReceiver hands it to this part. */
    private void push(String type) {
        app.sendBroadcast(new Intent("com.garvoza.client.zhuanche.message").setPackage(app.getPackageName())
                .putExtra("push_message", "{\"type\":\"" + type + "\",\"title\":\"订单已取消\","
                        + "\"description\":\"司机取消了订单\",\"data\":{\"orderId\":1234}}"));
        ZC.idle();
    }

    private void toBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }

    @Test
    public void acceptNotifiesInTheForegroundOpensTheTripInTheBackgroundAndCancelIsBroadcast() {
        ZC.setUp();
        push("ORDER_ACCEPT_ZHUANCHE");
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals(app.getString(R.string.driver_accept), shadowOf(notice).getContentText());
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(List.of("accept", 1234L), List.of(tap.getAction(), tap.getLongExtra("orderId", 0)));

        toBackground();
        push("ORDER_ACCEPT_ZHUANCHE");
        Intent run = shadowOf(app).getNextStartedActivity();
        assertEquals(List.of(ZCRunningActivity.class.getName(), 1234L), List.of(run.getComponent().getClassName(), run.getLongExtra("orderId", 0)));

        push("CANCEL_ORDER_ZHUANCHE");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent cancel = sent.get(sent.size() - 1);
        assertEquals(List.of("receiver.ORDER_CANCEL", "订单已取消", "司机取消了订单", "service_zhuanche"), List.of(cancel.getAction(),
                cancel.getStringExtra("push_title"), cancel.getStringExtra("push_message"), cancel.getStringExtra("order_type")));
    }
}
