/*
 * Covers what happens after a finished trip: paying the fare and then rating the driver. Before
 * each test, setUp books an order and has the stub server take it to finished with 12 km and 30
 * minutes. The fields hold the server, the order id and the live order map, which both tests read.
 * The first test tries balance, UnionPay and WeChat in turn on one pay screen. The second pays on
 * the server, then collects the driver, rates the trip and opens its review.
 */
package com.garvoza.client.zhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.zhuanche.activity.OrderEstimateActivity;
import com.garvoza.client.zhuanche.activity.OrderReviewActivity;
import com.garvoza.client.zhuanche.activity.PayActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.host.Screen;
import stub.server.ZhuanCheEndpoints;

@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

    /**
     * Returned by ZC.setUp, so each test gets a reset server.
     */
    private ZhuanCheEndpoints server;
    private long id;
    /**
     * The server's own order map, so values the app writes back, such as the score, show up here.
     */
    private Map<String, Object> order;

    /** A trip of 12 km and 30 minutes the driver has ended: 12 + 12 x 2.5 + 30 x 0.5 = 57 yuan. */
    @Before
    public void setUp() {
        server = ZC.setUp();
        order = server.book(ZC.MEMBER, "深圳北站", 22.6158, 114.0358, "深圳市民中心", 22.5493, 114.0653);
        id = (Long) order.get("id");
        server.accept(id);
        server.arrive(id);
        server.start(id);
        // The fee model in the comment above gives 12 + 30 + 15 = 57, the amount both pay labels
        // must show.
        server.finish(id, 12, 30);
    }

    @Test
    public void fareIsShownAndPaidThroughWeChatOnceTheServerSaysSo() {
        PayActivity pay = ZC.route("arouter://client.garvoza.com/zhuanche/PayActivity?orderId=" + id, PayActivity.class);
        View root = pay.getWindow().getDecorView();
        assertEquals("57.00", ((TextView) pay.findViewById(R.id.shuold_pay)).getText().toString());
        assertEquals("57.00元", ((TextView) pay.findViewById(R.id.service_cash)).getText().toString());
        // The sign view stays hidden for this order.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_sign).getVisibility());

        // not enough balance
        server.balances.put(ZC.MEMBER, 20.0);
        ZC.tap(pay.findViewById(R.id.pay_now));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // UnionPay answers with a failure: no check of the pay result starts
        ZC.tap(pay.findViewById(R.id.union_pay));
        ZC.tap(pay.findViewById(R.id.pay_now));
        Intent union = shadowOf(pay).getNextStartedActivity();
        // The UnionPay intent carries the order's trade number, "O" followed by the id.
        assertEquals("upwrp://pay?tn=O" + id, union.getDataString());
        shadowOf(pay).receiveResult(union, Activity.RESULT_OK, new Intent().putExtra("result", "支付失败"));
        // A failed UnionPay result must not open the dialog that polls for the payment result.
        assertFalse(Screen.dialog().contains("正在查询支付结果…"));

        // WeChat: the request goes out unpaid, and the screen stays until the server knows it paid
        WXAPIStandIn.SENT.clear();
        ZC.tap(pay.findViewById(R.id.wx_pay));
        ZC.tap(pay.findViewById(R.id.pay_now));
        // The WeChat request's prepay id is "wxO" followed by the order id.
        assertEquals("wxO" + id, ((PayReq) WXAPIStandIn.SENT.get(0)).prepayId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds on, the server still has the order unpaid, so the screen waits.
        assertFalse(pay.isFinishing());
        server.paid(id);
        // Once the server marks it paid, two more seconds let the next check see it, toast, finish
        // and open the rating screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderEstimateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(id, rate.getLongExtra("orderId", 0));
    }

    @Test
    public void paidTripIsRatedItsDriverCollectedAndTheReviewShown() {
        // Paying on the server alone puts the order in the state the rating screen expects.
        server.paid(id);
        OrderEstimateActivity rate = ZC.route("arouter://client.rideapp.example/zhuanche/OrderEstimateActivity?orderId=" + id, OrderEstimateActivity.class);
        assertTrue(Screen.texts(rate).containsAll(List.of("王师傅", "大众帕萨特", "粤B12345")));
        ZC.tap(rate.findViewById(R.id.collect));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Collecting adds driver 301 to the member's zhuanche usual-driver list on the server.
        assertEquals(List.of(301L), server.usualDrivers.get(ZC.MEMBER + "/zhuanche"));

        // three stars of five, by touch
        View stars = rate.findViewById(R.id.rating);
        long now = SystemClock.uptimeMillis();
        // A touch at half the bar's width falls in its third fifth (0.4 to 0.6 of the width), so
        // it sets three of five stars.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.5f, 5, 0));
        assertEquals("满意", ((TextView) rate.findViewById(R.id.txt_review)).getText().toString());
        ((TextView) rate.findViewById(R.id.edit_review)).setText("准时，车很干净");
        ZC.tap(rate.findViewById(R.id.upload_review));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());
        // The submitted score, 3.0, is written to the server's order.
        assertEquals(3.0, (Double) order.get("orderScore"), 0);

        OrderReviewActivity review = ZC.route("arouter://client.garvoza.com/zhuanche/OrderReviewActivity?orderId=" + id, OrderReviewActivity.class);
        assertTrue(Screen.texts(review).containsAll(List.of("订单详情", "王师傅", "ZC301", "57.00", "准时，车很干净")));
        ZC.tap(review.findViewById(R.id.collect));
        // Driver 301 is already collected, so the review screen's collect tap shows the
        // already-collected toast.
        assertEquals("已收藏该司机", ShadowToast.getTextOfLatestToast());
    }
}
