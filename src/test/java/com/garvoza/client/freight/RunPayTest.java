/*
 * Follows a created freight order through running, payment and rating. setUp logs in a passenger
 * with a fresh id, confirms an order through FreightVerifyTest.open and clears recorded starts, so
 * each test begins with one order and no pending starts. The tests drive the server stub by hand
 * through accept, arrive, start, confirm and paid. EventBus or the main looper clock carries each
 * change to the open screen. The pay tests cover the balance path and the Alipay path, where the
 * screen waits until the server reports payment.
 */
package com.garvoza.client.freight;

import static com.garvoza.client.freight.FreightFormTest.idle;
import static com.garvoza.client.freight.FreightFormTest.tap;
import static com.garvoza.client.freight.FreightFormTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.freight.activity.HyRunActivity;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.freight.activity.OrderEstimateActivity;
import com.garvoza.client.freight.activity.OrderReviewActivity;
import com.garvoza.client.freight.activity.PayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.host.Host;
import stub.host.Screen;
import stub.server.FreightEndpoints;
import stub.server.Orders;

@RunWith(RobolectricTestRunner.class)
public class RunPayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The freight server stub, used by setUp and the tests to move the order through its states.
     */
    private FreightEndpoints server;
    private long me;
    private long id;

    @Before
    public void setUp() {
        server = Host.start().part(FreightEndpoints.class);
        // Clears activities left by earlier tests.
        ActivityStack.getInstance().finishAll();
        me = 500 + Orders.get().list("freight", o -> true).size();
        Host.login("13800000001", me);
        // open(true) makes the confirm go on to the order list, and that start is cleared below.
        Screen.click(FreightVerifyTest.open(true).getWindow().getDecorView(), "确认下单");
        id = (Long) Orders.get().list("freight", o -> o.get("passengerId").equals(me)).get(0).get("orderId");
        // Drops the order-list start, so the first start a test reads is one it caused.
        shadowOf(app).clearNextStartedActivities();
    }

    /** Opens a screen the way the order list and the notifications do: an ARouter link. */
    private <T extends Activity> T open(Class<T> type, String link) {
        // ARouter resolves the link and the start is recorded on the application; the query
        // carries the order id into the intent the screen is built from.
        ARouter.getInstance().build(Uri.parse("arouter://client.garvoza.com/freight/" + link)).navigation();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void runningOrderFollowsTheDriverWithItsMenu() {
        HyRunActivity run = open(HyRunActivity.class, "HyRunActivity?mOrderId=" + id);
        // Before any driver accepts, the title shows the assign state.
        assertEquals(app.getString(R.string.assign), text(run, R.id.toolbar_tv));
        Screen.click(run.getWindow().getDecorView(), "更多");
        // The more menu is a popup whose remind item is clicked directly; the server then counts
        // one reminder on the order.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.garvoza.client.base.R.id.p_chui_chui).performClick();
        idle();
        assertEquals(app.getString(R.string.remind_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Orders.get().find("freight", id).get("reminded"));

        // After driver 7001 accepts, posting XRunEvent makes the open screen reload, and the
        // title, driver row and car row change.
        server.accept(id, 7001);
        EventBus.getDefault().post(new XRunEvent());
        idle();
        assertEquals(app.getString(R.string.running), text(run, R.id.toolbar_tv));
        assertEquals("接单司机：司机7001(No.7001)", text(run, R.id.driver_info));
        assertEquals("车辆信息：粤B**001", text(run, R.id.car_info));
        // After the rotate icon is tapped, the waypoint's name is on screen.
        tap(run, R.id.imv_rotate);
        assertTrue(Screen.texts(run).contains("世界之窗"));

        Screen.click(run.getWindow().getDecorView(), "更多");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.garvoza.client.base.R.id.p_cancel).performClick();
        idle();
        Intent cancel = shadowOf(app).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
        // The cancel screen receives order type 4 and the order id.
        assertEquals(4, cancel.getIntExtra("order_type", 0));
        assertEquals(id, cancel.getLongExtra("order_id", 0));
    }

    /** The driver delivers the goods and confirms the fare of 120. */
    private void delivered() {
        // The stub is moved through the steps of a trip in turn, ending with a confirmed fare of
        // 120.
        server.accept(id, 7002);
        server.arrive(id);
        server.start(id);
        server.confirm(id, 120);
    }

    @Test
    public void balancePaysTheFareThenTheOrderIsRated() {
        delivered();
        // A balance of 200 covers the fare: 200 − 120 leaves 80, as checked after paying.
        server.balances.put(me, 200.0);
        PayActivity pay = open(PayActivity.class, "PayActivity?orderId=" + id);
        assertEquals("120.00", text(pay, R.id.shuold_pay));
        assertTrue(Screen.texts(pay).containsAll(List.of("余额支付", "微信支付", "支付宝支付")));
        // 签单支付 is not among the offered methods here.
        assertFalse(Screen.texts(pay).contains("签单支付"));
        Screen.click(pay.getWindow().getDecorView(), "立即支付");
        assertEquals(app.getString(R.string.settlement_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(80, server.balances.get(me), 0.001);
        assertEquals(5, Orders.get().find("freight", id).get("status"));
        assertTrue(pay.isFinishing());

        // The rating screen names driver 7002, the driver delivered() used.
        OrderEstimateActivity rate = open(OrderEstimateActivity.class, "OrderEstimateActivity?orderId=" + id);
        assertEquals("司机7002", text(rate, R.id.name));
        ((EditText) rate.findViewById(R.id.edit_review)).setText("准时送达");
        Screen.click(rate.getWindow().getDecorView(), "提交评价");
        assertEquals(app.getString(R.string.estimate_succeed), ShadowToast.getTextOfLatestToast());
        // The review text is stored on the order as orderContent and shows again on the review
        // screen, together with the fare and the stops.
        assertEquals("准时送达", Orders.get().find("freight", id).get("orderContent"));

        OrderReviewActivity review = open(OrderReviewActivity.class, "OrderReviewActivity?orderId=" + id);
        assertTrue(Screen.texts(review).containsAll(List.of("120.00", "准时送达", "深圳北站", "世界之窗", "深圳大学")));
    }

    @Test
    public void alipayLeavesTheOrderUnpaidUntilTheChannelReportsIt() {
        delivered();
        PayActivity pay = open(PayActivity.class, "PayActivity?orderId=" + id);
        Screen.click(pay.getWindow().getDecorView(), "支付宝支付");
        Screen.click(pay.getWindow().getDecorView(), "立即支付");
        // The Alipay attempt ends with the cancelled toast, and the order stays unpaid.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // Three seconds of main-looper time pass without payment, and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(pay.isFinishing());

        // Once the server records the Alipay payment, two more seconds let the screen see it,
        // finish and start the rating screen.
        server.paid(id, "alipay");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(pay.isFinishing());
        assertEquals(OrderEstimateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
