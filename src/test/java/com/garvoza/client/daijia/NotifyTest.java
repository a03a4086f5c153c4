package com.garvoza.client.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.TranslucentActivity;
import com.garvoza.client.daijia.activity.DJRunningActivity;
import com.garvoza.client.daijia.activity.PayActivity;
import com.garvoza.client.daijia.receiver.NotificationReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    @Before
    public void setUp() {
        Trip.setUp(809);
    }

    /** A tap on the notification PushReceiver built for this action. */
    private static void tap(String action, long orderId) {
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(action).putExtra("orderId", orderId));
    }

    @Test
    public void tapsOpenTheRunningScreenThePayScreenOrCloseTheOrder() {
        long id = Trip.newOrder();
        Trip.server.accept(id);

        // The app is not running: the home screen opens and goes on to the running screen.
        tap("accept", id);
        Intent home = Trip.started();
        assertEquals("com.garvoza.me.client.activity.index", home.getAction());
        Robolectric.buildActivity(MapActivity.class, home).setup();
        DJRunningActivity running = Robolectric.buildActivity(DJRunningActivity.class, Trip.started()).setup().get();
        assertEquals(id, running.orderId);

        tap("cancel", id);
        assertTrue(running.isFinishing());
        assertEquals(TranslucentActivity.class.getName(), Trip.started().getComponent().getClassName());

        Trip.server.finish(id, 3, 10);
        tap("confirm", id);
        Intent pay = Trip.started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getLongExtra("orderId", 0));
    }

    @Test
    public void cancelPushInTheBackgroundClosesTheRunningScreen() {
        Trip.setUp(810);
        DJRunningActivity running = Trip.open("arouter://app.example/daijia/DJRunningActivity?mOrderId=" + Trip.newOrder(), DJRunningActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        // As CenterReceiver hands the push to this part.
        app.sendBroadcast(new Intent("com.garvoza.client.daijia.message").setPackage(app.getPackageName())
                .putExtra("push_message", "{\"type\":\"CANCEL_ORDER\",\"title\":\"订单已取消\",\"description\":\"司机取消了订单\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.dialog().contains("司机取消了订单"));
        Screen.click(running.getWindow().getDecorView(), running.getString(R.string.yes));
        assertTrue(running.isFinishing());
    }
}
