/*
 * Robolectric test of the daijia running screen over an order's life. It covers the dispatching
 * state, the reminder and cancel items of the more menu, and the accept push that fills in the
 * driver. It also checks the dial intent used to contact the driver.
 */
package com.garvoza.client.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.garvoza.client.daijia.activity.DJRunningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class RunningTest {

    @Before
    public void setUp() {
        Trip.setUp(802);
    }

    /**
     * Clicks an item in the latest popup, which is the more menu, then runs posted work so the
     * result of that action is shown.
     */
    private static void menuItem(int id) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void followsTheOrderFromDispatchToTheDriverAndOffersCancel() {
        long id = Trip.newOrder();
        DJRunningActivity running = Trip.open("arouter://app.example/daijia/DJRunningActivity?mOrderId=" + id, DJRunningActivity.class);
        assertTrue(Screen.texts(running).containsAll(java.util.List.of("派单中", "深圳北站", "深圳湾公园")));
        // No driver has accepted yet, so the driver panel is gone.
        assertEquals(View.GONE, running.findViewById(R.id.driver_container).getVisibility());

        Screen.click(running.getWindow().getDecorView(), "更多");
        menuItem(R.id.p_chui_chui);
        // One reminder tap must raise this order's counter on the server to 1.
        assertEquals(1, (int) Trip.server.reminders.get(id));
        assertEquals("已提醒司机", ShadowToast.getTextOfLatestToast());

        // The driver accepts: the push refreshes the open screen.
        Trip.server.accept(id);
        NotifyTest.push("{\"type\":\"ORDER_ACCEPT\",\"data\":{\"orderId\":" + id + "}}");
        assertTrue(Screen.texts(running).containsAll(java.util.List.of("服务中", "接单司机：张师傅(DJ501)")));

        Screen.click(running.getWindow().getDecorView(), "联系司机");
        // Contacting the driver opens the dialer with the driver's number rather than placing a
        // call.
        Intent dial = Trip.started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000501", dial.getDataString());

        Screen.click(running.getWindow().getDecorView(), "更多");
        menuItem(R.id.p_cancel);
        Intent cancel = Trip.started();
        assertEquals("com.garvoza.client.base.activity.CancelOrderActivity", cancel.getComponent().getClassName());
        assertEquals(id, cancel.getLongExtra("order_id", 0));
        // The running screen passes order_type 1 for daijia, where the base cancel test used 2 and
        // 5.
        assertEquals(1, cancel.getIntExtra("order_type", 0));
    }
}
