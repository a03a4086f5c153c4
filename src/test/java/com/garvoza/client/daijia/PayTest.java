/*
 * Robolectric tests of the daijia pay screen for a finished trip, paying either from the balance
 * or by WeChat. openPay creates, accepts and finishes an order, then opens the screen by route. In
 * the WeChat case the screen stays open until the server marks the order paid. Both tests end on
 * the rating screen for the same order id.
 */
package com.garvoza.client.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garvoza.client.daijia.activity.OrderEstimateActivity;
import com.garvoza.client.daijia.activity.PayActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Set by openPay and read by assertRatingOpened.
     */
    private long id;
    private PayActivity pay;

    /** A trip of 12 km and 30 minutes, settled at 20 + 7 x 3 + 10 x 0.5 = 46 yuan, on the pay screen. */
    private void openPay(long memberId) {
        Trip.setUp(memberId);
        id = Trip.newOrder();
        Trip.server.accept(id);
        Trip.server.finish(id, 12, 30);
        pay = Trip.open("arouter://app.example/daijia/PayActivity?orderId=" + id, PayActivity.class);
        // 46.00 must appear both as the total and as the amount to pay.
        assertTrue(Screen.texts(pay).containsAll(List.of("费用结算", "46.00", "46.00元")));
    }

    private void assertRatingOpened() {
        Intent next = Trip.started();
        assertEquals(OrderEstimateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("orderId", 0));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paysFromTheBalance() {
        openPay(807);
        Trip.server.balances.put(807L, 100.0);
        Screen.click(pay.getWindow().getDecorView(), "立即支付");
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        assertRatingOpened();
        // 100 minus 46 leaves 54.
        assertEquals(54.0, Trip.server.balances.get(807L), 0);
    }

    @Test
    public void waitsForWeChatUntilTheOrderIsPaid() {
        openPay(808);
        Screen.click(pay.getWindow().getDecorView(), "微信支付");
        Screen.click(pay.getWindow().getDecorView(), "立即支付");
        // The last PayReq in WXAPIStandIn.SENT has a prepayId that carries the order id and the
        // amount times 100, so 46.00 gives 4600.
        PayReq sent = (PayReq) WXAPIStandIn.SENT.get(WXAPIStandIn.SENT.size() - 1);
        assertEquals("wx-" + id + "-4600", sent.prepayId);

        // After 3 s with the order unpaid the screen stays open; once paid, 1.5 s more must be
        // enough for it to move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(pay.isFinishing());
        Trip.server.paid(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertRatingOpened();
    }
}
