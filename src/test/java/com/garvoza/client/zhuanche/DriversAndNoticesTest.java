/*
 * Robolectric tests for two passenger features: the usual-drivers list, where each delete tap
 * removes one entry on the stub server and on screen, and the notification receiver, which opens a
 * different screen for each order state. Each test first calls ZC.setUp, which resets the stub
 * server and closes every screen left by earlier tests. The receiver's choice depends on that
 * clean start: with no MapActivity running it routes through the start screen, and once the map is
 * up it opens the target screen directly.
 */
package com.garvoza.client.zhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.zhuanche.activity.CollectDriverActivity;
import com.garvoza.client.zhuanche.activity.OrderEstimateActivity;
import com.garvoza.client.zhuanche.activity.PayActivity;
import com.garvoza.client.zhuanche.activity.ZCRunningActivity;
import com.garvoza.client.zhuanche.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.host.Screen;
import stub.server.ZhuanCheEndpoints;

@RunWith(RobolectricTestRunner.class)
public class DriversAndNoticesTest {

    @Test
    public void usualDriversAreListedAndRemoved() {
        ZhuanCheEndpoints server = ZC.setUp();
        // The key joins the member id and the service name, and 301 and 302 are the driver ids the
        // list starts with.
        server.usualDrivers.put(ZC.MEMBER + "/zhuanche", new ArrayList<>(List.of(301L, 302L)));
        CollectDriverActivity drivers = ZC.route("arouter://client.garvoza.com/zhuanche/CollectDriverActivity", CollectDriverActivity.class);
        // Both drivers must be drawn before a delete tap can reach a row.
        assertTrue(Screen.texts(drivers).containsAll(List.of("常用司机", "姓名: 王师傅", "车牌号:粤B12345", "空闲", "姓名: 李师傅")));

        RecyclerView list = drivers.findViewById(R.id.rv_collect);
        // Row 0 holds driver 301, so the first delete leaves only 302 on the server and one row in
        // the adapter.
        ZC.tap(list.getChildAt(0).findViewById(R.id.imv_delete));
        assertEquals(List.of(302L), server.usualDrivers.get(ZC.MEMBER + "/zhuanche"));
        assertEquals(1, list.getAdapter().getItemCount());
        // After the refresh row 0 is driver 302, so this second delete empties the list and the
        // empty-state text appears.
        ZC.tap(list.getChildAt(0).findViewById(R.id.imv_delete));
        assertTrue(Screen.texts(drivers).contains("暂无数据"));
    }

    /** The screen a tap on the notification of this action opens. */
    private static Intent tapped(String action, long orderId) {
        // Calls onReceive directly with the action and order id, the same extras a notification's
        // tap intent carries, so no system notification is needed.
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(RuntimeEnvironment.getApplication(), NotificationReceiver.class).setAction(action).putExtra("orderId", orderId));
        // Whatever activity the receiver started on the application is the screen the tap would
        // open.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void notificationsOpenTheScreenOfTheOrdersState() {
        // ZC.setUp has closed every screen, so the app counts as not running for the first tap.
        ZC.setUp();
        // the app is not running: the start screen opens the order's page
        assertEquals("arouter://client.garvoza.com/zhuanche/ZCRunningActivity?orderId=1234", tapped("accept", 1234).getStringExtra("target_url"));

        // With the map screen up the app is running, so later taps open the order's screen
        // directly.
        Robolectric.buildActivity(MapActivity.class).setup();
        Intent run = tapped("accept", 1234);
        assertEquals(ZCRunningActivity.class.getName(), run.getComponent().getClassName());
        // the running screen reads its order from "orderId"
        assertEquals(1234, run.getLongExtra("orderId", 0));
        // Each action maps to its own screen: "confirm" opens payment and "finished" opens the
        // rating screen, both for the same order.
        assertEquals(PayActivity.class.getName(), tapped("confirm", 1234).getComponent().getClassName());
        assertEquals(OrderEstimateActivity.class.getName(), tapped("finished", 1234).getComponent().getClassName());
    }
}
