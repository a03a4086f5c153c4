/*
 * Checks how freight push messages reach the user. push() feeds a JSON payload to the push intent
 * service the way the SDK delivers it. With the app in the background, the message leaves a
 * notification whose content intent names NotificationReceiver; pushAndTap calls that receiver
 * directly and returns the activity it started. When the cancel screen is open, a cancel push
 * shows as a dialog on it instead. setUp clears the activity stack and builds the home map screen,
 * so each test controls which screens exist.
 */
package com.garvoza.client.freight;

import static com.garvoza.client.freight.FreightFormTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.TranslucentActivity;
import com.garvoza.client.freight.activity.HyRunActivity;
import com.garvoza.client.freight.activity.PayActivity;
import com.garvoza.client.freight.receiver.NotificationReceiver;
import com.garvoza.client.lib.app.ActivityStack;
import com.igexin.sdk.GTIntentService;
import com.taltanix.daijia.consumer.szxmfkhjclient.push.EIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import stub.host.Host;
import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class FreightPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a controller because Host.background takes controllers.
     */
    private ActivityController<MapActivity> home;

    @Before
    public void setUp() {
        Host.start();
        // Clears activities left by earlier tests, so push handling sees only the screens this
        // test builds.
        ActivityStack.getInstance().finishAll();
        Host.login("13800000001", 9);
        home = Robolectric.buildActivity(MapActivity.class).setup();
    }

    /** Delivers a push as the push SDK does. */
    private void push(String type) {
        // Every push carries 77 in data, with a fixed title and description; only the type varies,
        // and the 77 comes back as the order id extra on the screens opened.
        String json = "{\"type\":\"" + type + "\",\"title\":\"订单已取消\",\"description\":\"司机取消了订单\",\"data\":77}";
        // The payload is passed as UTF-8 bytes under the SDK's payload extra; startCommand calls
        // the service's start handling directly, and idle then runs whatever it posted.
        Robolectric.buildService(EIntentService.class, new Intent()
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 1);
        idle();
    }

    /** Delivers a push to the app in the background, checks the notification it left and taps it. */
    private Intent pushAndTap(String type, int notificationId, String text) {
        push(type);
        // getNotification returns null when no notification with that id was posted, and the next
        // line would then throw.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getNotification(notificationId);
        assertEquals(text, shadowOf(n).getContentText());
        // The tap reaches the receiver the notification's intent names (as on a device).
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tapped.getComponent().getClassName());
        new NotificationReceiver().onReceive(app, tapped);
        idle();
        // Null if the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void acceptedAndConfirmedPushesLeadToTheRunAndPayScreens() {
        Host.background(home);
        // The accept and confirm pushes both use notification id 4, so the second replaces the
        // first in the manager.
        Intent run = pushAndTap("ORDER_ACCEPT_FREIGHT", 4, app.getString(R.string.driver_accept));
        assertEquals(HyRunActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(77, run.getLongExtra("mOrderId", 0));
        Intent pay = pushAndTap("ORDER_CONFIRM_FREIGHT", 4, app.getString(R.string.go_pay));
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(77, pay.getLongExtra("orderId", 0));
    }

    @Test
    public void cancelPushAsksOnTheShownCancelScreenAndIsANotificationInTheBackground() {
        // The cancel screen is in the foreground holding order 77, the id the push carries, so the
        // push becomes a dialog there rather than a notification.
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, new Intent()
                .putExtra("order_id", 77L).putExtra("order_type", 4)).setup().get();
        push("CANCEL_ORDER_FREIGHT");
        assertTrue(Screen.dialog().contains("司机取消了订单"));
        // Answering yes in the dialog finishes the cancel screen.
        Screen.click(cancel.getWindow().getDecorView(), app.getString(R.string.yes));
        assertTrue(cancel.isFinishing());

        ActivityController<HyRunActivity> run = Robolectric.buildActivity(HyRunActivity.class,
                new Intent().putExtra("mOrderId", 77L)).setup();
        // With the run screen for order 77 and home both in the background, the cancel push posts
        // notification 98; tapping it finishes the run screen and starts TranslucentActivity.
        Host.background(home, run);
        Intent next = pushAndTap("CANCEL_ORDER_FREIGHT", 98, app.getString(R.string.cancel_order));
        assertTrue(run.get().isFinishing());
        assertEquals(TranslucentActivity.class.getName(), next.getComponent().getClassName());
    }
}
