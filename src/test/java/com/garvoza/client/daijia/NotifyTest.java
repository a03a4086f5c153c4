/*
 * Robolectric tests of how the daijia part handles notification taps and pushes. The tap helper
 * calls NotificationReceiver.onReceive directly with an action and an orderId. push sends the
 * part's message broadcast with a JSON payload, then idles the main looper so receivers run. The
 * tests check which screen each action starts. A cancel push must show a dialog on a running
 * screen in front, and post a notification when that screen is in the background.
 */
package com.garvoza.client.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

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
import org.robolectric.android.controller.ActivityController;

import stub.host.Host;
import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    @Before
    public void setUp() {
        // Member 809 for the first test; the second test sets up again as 810.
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
        // The order is accepted first, since the accept tap leads to its running screen.
        Trip.server.accept(id);

        // The app is not running: the home screen opens and goes on to the running screen.
        tap("accept", id);
        // Trip.setUp finished every screen, so the receiver starts the home route by its action
        // instead of the running screen.
        Intent home = Trip.started();
        assertEquals("com.garvoza.me.client.activity.index", home.getAction());
        // Building the home screen from that intent must make it start the running screen for the
        // order.
        Robolectric.buildActivity(MapActivity.class, home).setup();
        DJRunningActivity running = Robolectric.buildActivity(DJRunningActivity.class, Trip.started()).setup().get();
        assertEquals(id, running.orderId);

        // A cancel tap finishes the open running screen and starts TranslucentActivity.
        tap("cancel", id);
        assertTrue(running.isFinishing());
        assertEquals(TranslucentActivity.class.getName(), Trip.started().getComponent().getClassName());

        // Finishes the trip at 3 km and 10 minutes, the same order PayTest uses for 12 and 30, so
        // that a confirm tap opens payment.
        Trip.server.finish(id, 3, 10);
        tap("confirm", id);
        Intent pay = Trip.started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getLongExtra("orderId", 0));
    }

    /** A push as CenterReceiver hands it to this part. */
    static void push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to receivers in this app.
        app.sendBroadcast(new Intent("com.garvoza.client.daijia.message").setPackage(app.getPackageName())
                .putExtra("push_message", json));
        // Broadcast receivers run on the main looper, so idle delivers the push before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cancelPushAsksOnTheShownRunningScreenAndIsANotificationInTheBackground() {
        Trip.setUp(810);
        String url = "arouter://app.example/daijia/DJRunningActivity?mOrderId=" + Trip.newOrder();
        String cancel = "{\"type\":\"CANCEL_ORDER\",\"title\":\"订单已取消\",\"description\":\"司机取消了订单\"}";
        DJRunningActivity shown = Trip.open(url, DJRunningActivity.class);
        // While the running screen is in front, the cancel push appears as a dialog that shows its
        // description.
        push(cancel);
        assertTrue(Screen.dialog().contains("司机取消了订单"));
        Screen.click(shown.getWindow().getDecorView(), shown.getString(R.string.yes));
        assertTrue(shown.isFinishing());

        // The same route is followed again for the background case.
        ARouter.getInstance().build(Uri.parse(url)).navigation();
        ActivityController<DJRunningActivity> left = Robolectric.buildActivity(DJRunningActivity.class, Trip.started()).setup();
        // With the screen in the background, pushes are expected to become notifications.
        Host.background(left);
        push("{\"type\":\"ORDER_ACCEPT\",\"data\":{\"orderId\":" + left.get().orderId + "}}");
        // Notification 1 comes from the accept push, and its tap intent carries the accept action.
        assertEquals("accept", Screen.notificationTap(1).getAction());
        push(cancel);
        // Delivering the tap intent of notification 98, posted for the cancel push, must finish
        // the backgrounded screen.
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), Screen.notificationTap(98));
        assertTrue(left.get().isFinishing());
    }
}
