/*
 * Drives the zhuanxian order list tab and the push receiver on Robolectric against the stub
 * server. setUp starts the host, turns on only the zhuanxian service of company 1, logs passenger
 * 12 in and waits for the settings request. Each test then creates orders through order and checks
 * which activity one of three triggers starts, and for what id: a click on an order row, an accept
 * push, or a cancel push. started idles the main looper before reading the next started activity,
 * so whatever a click or receiver posted has run by then.
 */
package com.garvoza.client.zhuanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.zhuanxian.activity.OrderReviewActivity;
import com.garvoza.client.zhuanxian.activity.ZXRunActivity;
import com.garvoza.client.zhuanxian.receiver.NotificationReceiver;
import com.garvoza.client.zhuanxian.receiver.PushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.BaseEndpoints;
import stub.server.Orders;
import stub.server.ZhuanxianEndpoints;

/** The order list tab and the push receiver, which need the shared order rows and push data. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanxianOrdersTest {

    @Before
    public void setUp() throws Exception {
        BaseEndpoints.Company company = Host.start().part(BaseEndpoints.class).company(1);
        // Every other service key of company 1 is set to false, and only the key equal to
        // zhuanxian stays true.
        for (String s : company.services.keySet()) company.services.put(s, s.equals("zhuanxian"));
        Host.login("13800000001", 12);
        // Host.await subscribes and runs the main looper until the settings request completes or
        // errs, so no test starts a screen before the settings are loaded.
        Host.await(new SplashModel().loadSettings(22.55, 114.06, true, false));
    }

    private static long order(int status, boolean review) {
        Map<String, Object> f = new HashMap<>(Map.of("passengerId", 12L, "lineId", 1L, "companyId", 1L,
                "startAddress", "福田口岸", "endAddress", "天河城", "serverTime", System.currentTimeMillis(),
                "status", status, "treatment", false, "review", review));
        return (Long) Orders.get().create(ZhuanxianEndpoints.SERVICE, f).get("orderId");
    }

    /**
     * Returns null if nothing was started, so a missing start shows up as a failure in the
     * caller's asserts.
     */
    private static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void orderListOpensTheScreenOfEachOrdersState() {
        // The loop expects row 0 to be the running order (status 2, created second) and row 1 the
        // rated one (status 5, review true).
        long rated = order(5, true);
        long running = order(2, false);
        // The service flag extra selects the zhuanxian list, and the idle after setup lets the
        // list's answer fill the RecyclerView before rows are read.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderActivity.class).putExtra("this_is_service_flag", "service_zhuanxian")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = orders.findViewById(R.id.more);
        Map<Long, Class<?>> screens = Map.of(running, ZXRunActivity.class, rated, OrderReviewActivity.class);
        for (int row = 0; row < 2; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            Intent next = started();
            long id = row == 0 ? running : rated;
            assertEquals(screens.get(id).getName(), next.getComponent().getClassName());
            // ZXRunActivity takes the id under mOrderId and OrderReviewActivity under orderId, so
            // the extra key is chosen per row.
            assertEquals(id, next.getLongExtra(row == 0 ? "mOrderId" : "orderId", 0));
        }
    }

    @Test
    public void acceptPushInTheForegroundOpensTheTrip() {
        // A MapActivity is set up first, so the accept push arrives while a screen is up.
        Robolectric.buildActivity(MapActivity.class).setup();
        long id = order(2, false);
        // The push_message extra is JSON with a type and the order id under data.
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("push_message",
                "{\"type\":\"ORDER_ACCEPT_ZHUANXIAN\",\"data\":{\"orderId\":" + id + "}}"));
        Intent next = started();
        assertEquals(List.of(ZXRunActivity.class.getName(), id),
                List.of(next.getComponent().getClassName(), next.getLongExtra("mOrderId", 0)));
    }

    @Test
    public void cancelPushAsksOnTheShownTripAndIsANotificationInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        long id = order(2, false);
        Intent route = new Intent(app, ZXRunActivity.class).putExtra("mOrderId", id);
        ZXRunActivity shown = Robolectric.buildActivity(ZXRunActivity.class, route).setup().get();
        PushReceiver receiver = new PushReceiver();
        Intent cancel = new Intent().putExtra("push_message", "{\"type\":\"CANCEL_ORDER_ZHUANXIAN\",\"title\":\"订单已取消\","
                + "\"description\":\"司机取消了订单\",\"data\":{\"orderId\":" + id + "}}");
        // The first half runs while the trip screen for this order is shown: the push opens a
        // dialog holding its description, and pressing yes finishes that screen.
        receiver.onReceive(app, cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.dialog().contains("司机取消了订单"));
        Screen.click(shown.getWindow().getDecorView(), app.getString(R.string.yes));
        assertTrue(shown.isFinishing());

        // The second half starts a new trip screen, and Host.background stops it and marks the
        // process cached. The same push then posts notification 98, and its tap intent, fed to
        // NotificationReceiver, finishes the screen.
        ActivityController<ZXRunActivity> left = Robolectric.buildActivity(ZXRunActivity.class, route).setup();
        Host.background(left);
        receiver.onReceive(app, cancel);
        new NotificationReceiver().onReceive(app, Screen.notificationTap(98));
        assertTrue(left.get().isFinishing());
    }
}
