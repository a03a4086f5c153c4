package com.garvoza.client.freight;

import static com.garvoza.client.freight.FreightFormTest.idle;
import static com.garvoza.client.freight.FreightFormTest.tap;
import static com.garvoza.client.freight.FreightFormTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.freight.activity.HyRunActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.Host;
import stub.host.Screen;
import stub.server.FreightEndpoints;
import stub.server.Orders;

@RunWith(RobolectricTestRunner.class)
public class RunPayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FreightEndpoints server;
    private long me;
    private long id;

    @Before
    public void setUp() {
        server = Host.start().part(FreightEndpoints.class);
        me = 500 + Orders.get().list("freight", o -> true).size();
        Host.login("13800000001", me);
        Screen.click(FreightVerifyTest.open(true).getWindow().getDecorView(), "确认下单");
        id = (Long) Orders.get().list("freight", o -> o.get("passengerId").equals(me)).get(0).get("orderId");
        shadowOf(app).clearNextStartedActivities();
    }

    /** Opens a screen the way the order list and the notifications do: an ARouter link. */
    private <T extends Activity> T open(Class<T> type, String link) {
        ARouter.getInstance().build(Uri.parse("arouter://client.garvoza.com/freight/" + link)).navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void runningOrderFollowsTheDriverWithItsMenu() {
        HyRunActivity run = open(HyRunActivity.class, "HyRunActivity?mOrderId=" + id);
        assertEquals("派单中", text(run, R.id.toolbar_tv));
        Screen.click(run.getWindow().getDecorView(), "更多");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.garvoza.client.base.R.id.p_chui_chui).performClick();
        idle();
        assertEquals("已提醒司机", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Orders.get().find("freight", id).get("reminded"));

        server.accept(id, 7001);
        EventBus.getDefault().post(new XRunEvent());
        idle();
        assertEquals("司机正在赶来", text(run, R.id.toolbar_tv));
        assertEquals("接单司机：司机7001(No.7001)", text(run, R.id.driver_info));
        assertEquals("车辆信息：粤B**001", text(run, R.id.car_info));
        tap(run, R.id.imv_rotate);
        assertTrue(Screen.texts(run).contains("世界之窗"));

        Screen.click(run.getWindow().getDecorView(), "更多");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.garvoza.client.base.R.id.p_cancel).performClick();
        idle();
        Intent cancel = shadowOf(app).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals(4, cancel.getIntExtra("order_type", 0));
        assertEquals(id, cancel.getLongExtra("order_id", 0));
    }
}
