/*
 * Robolectric test that the order screen opened with the daijia flag lists a new order, and that
 * tapping its row starts DJRunningActivity with that order id under mOrderId.
 */
package com.garvoza.client.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garvoza.client.base.activity.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Test
    public void listsTheOrdersAndOpensTheRunningScreenOfOne() {
        Trip.setUp(811);
        long id = Trip.newOrder();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderActivity.class).putExtra("this_is_service_flag", "service_daijia")).setup().get();
        // Runs the list load posted on the main looper before the row texts are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Screen.texts(orders).contains("深圳北站"));

        // The list id comes from the base module's R, not the daijia one.
        RecyclerView list = orders.findViewById(com.garvoza.client.base.R.id.more);
        // Row 0 is the only order member 811 has.
        list.getChildAt(0).performClick();
        Intent running = Trip.started();
        assertEquals("com.garvoza.client.daijia.activity.DJRunningActivity", running.getComponent().getClassName());
        assertEquals(id, running.getLongExtra("mOrderId", 0));
    }
}
