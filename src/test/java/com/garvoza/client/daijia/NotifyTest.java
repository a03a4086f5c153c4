package com.garvoza.client.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
}
