/*
 * Sends zhuanche pushes as app broadcasts and checks how they play out while the running screen is
 * open or hidden. The push helper builds a JSON message from a type and an order id and idles the
 * looper so the receivers can act. In the foreground, an accept push refreshes the shown trip and
 * a cancel push asks the user through a dialog. After Host.background, the same pushes post
 * notifications instead, and tapping the cancel one closes the screen left behind.
 */
package com.garvoza.client.zhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.zhuanche.activity.ZCRunningActivity;
import com.garvoza.client.zhuanche.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.host.Host;
import stub.host.Screen;
import stub.server.ZhuanCheEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A push as CenterReceiver hands it to this part. */
    private void push(String type, long orderId) {
        // The broadcast carries the app's package, so only this app's receivers get it; the
        // message JSON carries the type, a title, a description and the order id.
        app.sendBroadcast(new Intent("com.garvoza.client.zhuanche.message").setPackage(app.getPackageName())
                .putExtra("push_message", "{\"type\":\"" + type + "\",\"title\":\"订单已取消\","
                        + "\"description\":\"司机取消了订单\",\"data\":{\"orderId\":" + orderId + "}}"));
        ZC.idle();
    }

    @Test
    public void pushesRefreshOrAskOnTheShownTripAndAreNotificationsInTheBackground() {
        ZhuanCheEndpoints server = ZC.setUp();
        long id = (Long) server.book(ZC.MEMBER, "深圳北站", 22.6158, 114.0358, "深圳市民中心", 22.5493, 114.0653).get("id");
        // The same route opens the trip in both halves of the test.
        String url = "arouter://client.garvoza.com/zhuanche/ZCRunningActivity?orderId=" + id;
        ZCRunningActivity shown = ZC.route(url, ZCRunningActivity.class);
        server.accept(id);
        push("ORDER_ACCEPT_ZHUANCHE", id);
        // The accept push makes the shown screen reload the order, which the server has already
        // marked accepted.
        assertTrue(Screen.texts(shown).contains("司机在路上"));
        push("CANCEL_ORDER_ZHUANCHE", id);
        assertTrue(Screen.dialog().contains("司机取消了订单"));
        // Confirming the cancel dialog with the "yes" string finishes the trip screen.
        Screen.click(shown.getWindow().getDecorView(), shown.getString(R.string.yes));
        assertTrue(shown.isFinishing());

        ARouter.getInstance().build(Uri.parse(url)).navigation(app);
        // A second screen for the same order, started from the routed intent, to be sent to the
        // background.
        ActivityController<ZCRunningActivity> left = Robolectric.buildActivity(ZCRunningActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Host.background(left);
        push("ORDER_ACCEPT_ZHUANCHE", id);
        // In the background the accept push becomes a notification whose tap intent has the action
        // "accept" and the order id.
        Intent tap = Screen.notificationTap(2);
        assertEquals(List.of("accept", id), List.of(tap.getAction(), tap.getLongExtra("orderId", 0)));
        push("CANCEL_ORDER_ZHUANCHE", id);
        // Delivering the cancel notification's tap intent to the receiver finishes the
        // backgrounded trip screen.
        new NotificationReceiver().onReceive(app, Screen.notificationTap(98));
        assertTrue(left.get().isFinishing());
    }
}
