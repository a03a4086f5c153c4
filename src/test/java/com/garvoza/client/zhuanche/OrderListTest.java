/*
 * Checks that the passenger's order list opens the screen that fits each order's state. Each time,
 * the tapFirst helper idles the looper, waits for the booked trip's places to show, and taps the
 * first row. The order starts as a fresh booking and opens the running screen. The stub server
 * then moves the same order through to finished, and after a refresh the same tap opens payment.
 */
package com.garvoza.client.zhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.zhuanche.activity.PayActivity;
import com.garvoza.client.zhuanche.activity.ZCRunningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stub.host.Screen;
import stub.server.ZhuanCheEndpoints;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /** Taps the list's first row once its page shows: the screen that tap starts. */
    private static Intent tapFirst(OrderActivity orders) {
        // Idling first lets the list's load finish, so row 0 exists before it is tapped.
        ZC.idle();
        assertTrue(Screen.texts(orders).containsAll(List.of("深圳北站", "深圳市民中心")));
        // The list is the RecyclerView with id "more", and its first child is the newest booking.
        ZC.tap(((RecyclerView) orders.findViewById(R.id.more)).getChildAt(0));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listShowsThePassengersOrdersAndOpensTheScreenOfTheirState() {
        ZhuanCheEndpoints server = ZC.setUp();
        // The booking's "id" is the value both started intents must carry under "orderId".
        long id = (Long) server.book(ZC.MEMBER, "深圳北站", 22.6158, 114.0358, "深圳市民中心", 22.5493, 114.0653).get("id");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent()
                .putExtra("this_is_service_flag", "service_zhuanche")).setup().get();
        Intent run = tapFirst(orders);
        assertEquals(ZCRunningActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(id, run.getLongExtra("orderId", 0));

        server.accept(id);
        server.arrive(id);
        server.start(id);
        // Finishing with 12 km and 30 minutes leaves the order waiting for payment.
        server.finish(id, 12, 30);
        // pulled down, as a user does, to see the new state
        SwipeRefreshLayout refresh = orders.findViewById(R.id.refresh);
        // Calls the SwipeRefreshLayout's private listener through reflection, as a pull-down
        // gesture would, so the list loads again with the order's new state.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Intent pay = tapFirst(orders);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getLongExtra("orderId", 0));
    }
}
