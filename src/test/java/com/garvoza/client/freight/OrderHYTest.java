/*
 * Checks that the freight order list opens the screen matching each order's status. A new order
 * opens the run screen; once the server confirms a fare, the refreshed list opens the pay screen.
 * The order is created through FreightVerifyTest.open, and the list is refreshed by calling the
 * pull-to-refresh listener directly.
 */
package com.garvoza.client.freight;

import static com.garvoza.client.freight.FreightFormTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.freight.activity.HyRunActivity;
import com.garvoza.client.freight.activity.PayActivity;
import com.garvoza.client.lib.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.host.Host;
import stub.host.Screen;
import stub.server.FreightEndpoints;
import stub.server.Orders;

@RunWith(RobolectricTestRunner.class)
public class OrderHYTest {

    /** Taps the list's first row; the screen that tap starts. */
    private Intent tapFirst(OrderActivity orders) {
        ((RecyclerView) orders.findViewById(com.garvoza.client.base.R.id.more)).getChildAt(0).performClick();
        // Idle lets the click's posted work start the screen before the start is read.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Pulls the list down, as a user does to refresh it. */
    private void pull(OrderActivity orders) {
        SwipeRefreshLayout refresh = orders.findViewById(com.garvoza.client.base.R.id.refresh);
        // The listener is read by reflection from SwipeRefreshLayout's mListener field, so a
        // refresh runs without a drag gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        idle();
    }

    @Test
    public void orderListOpensTheScreenOfTheOrdersStatus() {
        Host.start();
        // Same offset scheme as FreightVerifyTest, but from 700, so the order found below is this
        // test's own.
        long me = 700 + Orders.get().list("freight", o -> true).size();
        Host.login("13800000001", me);
        Screen.click(FreightVerifyTest.open(true).getWindow().getDecorView(), "确认下单");
        long id = (Long) Orders.get().list("freight", o -> o.get("passengerId").equals(me)).get(0).get("orderId");

        // Turns on the freight service flag that the order screen is opened for.
        App.getAppPreferences().edit().putBoolean("service_huoyun", true).apply();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent()
                .putExtra("this_is_service_flag", "service_huoyun")).setup().get();
        idle();
        assertTrue(Screen.texts(orders).containsAll(java.util.List.of("深圳北站", "深圳大学")));
        Intent run = tapFirst(orders);
        assertEquals(HyRunActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(id, run.getLongExtra("mOrderId", 0));

        // After the fare is confirmed, the list is pulled again so it reads the new status.
        Host.start().part(FreightEndpoints.class).confirm(id, 120);
        pull(orders);
        Intent pay = tapFirst(orders);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getLongExtra("orderId", 0));
    }
}
