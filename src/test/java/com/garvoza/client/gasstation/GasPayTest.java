/*
 * Robolectric tests of the gas pay screen for 中石化民治站, reached through GasDetailTest.detail and its
 * 去支付 button, so the pay intent carries what the detail sends. Before each test setUp gives
 * passenger 2013 a balance of 300 on the stub server. open() builds the pay activity, and pay()
 * fills gun 3 and an amount and presses 确认支付. The tests then confirm the dialog and check the
 * stored order, the balance, and which screen starts next.
 */
package com.garvoza.client.gasstation;

import static com.garvoza.client.gasstation.Device.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.garvoza.client.gasstation.activity.GasDetailActivity;
import com.garvoza.client.gasstation.activity.GasEvaluateActivity;
import com.garvoza.client.gasstation.activity.GasPayActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.GasEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h1280dp")
public class GasPayTest {

    /**
     * Shared by setUp and the tests, so they can read the orders, balances and coupons the screen
     * changed.
     */
    private GasEndpoints gas;
    private GasPayActivity pay;

    @Before
    public void setUp() {
        gas = Host.start().part(GasEndpoints.class);
        // The pay screen shows this as ¥300.00 available.
        gas.balances.put(2013L, 300.0);
    }

    /** The pay screen of 中石化民治站 (95% of the price), reached from its detail. */
    private void open() {
        GasDetailActivity detail = GasDetailTest.detail("中石化民治站");
        tap(detail.getWindow().getDecorView(), "去支付");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        pay = Robolectric.buildActivity(GasPayActivity.class, intent).setup().get();
        Device.settle();
    }

    /**
     * Every payment is made from gun 3, which the stored order keeps as compressorGun.
     */
    private void pay(String amount) {
        ((EditText) pay.findViewById(R.id.compressorGun)).setText("3");
        ((EditText) pay.findViewById(R.id.et_money)).setText(amount);
        tap(pay.getWindow().getDecorView(), "确认支付");
    }

    @Test
    public void balancePaysTheDiscountedAmountThenAsksForAReview() {
        open();
        assertTrue(Screen.texts(pay).contains("余额支付(¥300.00可用)"));
        pay("100");
        // Of 100 entered at 95%, 95.00 is due; it is the text right after the 实付金额 label.
        assertEquals("95.00", Screen.texts(pay).get(Screen.texts(pay).indexOf("实付金额") + 1));
        assertTrue(Screen.dialog().contains("确认支付该订单吗？"));
        // The positive button of the latest AlertDialog confirms the payment.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        Intent evaluate = shadowOf(pay).getNextStartedActivity();
        assertEquals(GasEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(95.0, evaluate.getDoubleExtra("realMoney", 0), 0.001);
        Map<String, Object> order = gas.order(evaluate.getStringExtra("mOrderNum"));
        assertEquals(true, order.get("paid"));
        assertEquals("92#", order.get("gasNum"));
        assertEquals("3", order.get("compressorGun"));
        // Paying from the balance marks the order paid with grade 92# and leaves 300 − 95 = 205.
        assertEquals(205.0, gas.balances.get(2013L), 0.001);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void amountBelowTwentyIsRefusedAndAboveTheCapIsCut() {
        open();
        // 15 is under the minimum of 20, so only the gas_min_money toast appears and no
        // confirmation dialog opens.
        pay("15");
        assertEquals(pay.getString(R.string.gas_min_money), ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.dialog().isEmpty());
        ((EditText) pay.findViewById(R.id.et_money)).setText("1500");
        // Typing 1500 is cut to 999.99 as the text is set, without pressing pay.
        assertEquals("999.99", ((EditText) pay.findViewById(R.id.et_money)).getText().toString());
    }

    @Test
    public void weChatPayWithACouponIsSentButTheOrderStaysUnpaid() {
        // giveCoupon returns the coupon's id; the pay screen lists the coupon as 10元代金券.
        long couponId = gas.giveCoupon(2013, 1, 10);
        open();
        assertTrue(Screen.texts(pay).contains("10元代金券"));
        tap(pay.getWindow().getDecorView(), "微信支付");
        // Cleared after switching to WeChat and before paying, so SENT[0] below is this payment's
        // request.
        WXAPIStandIn.SENT.clear();
        pay("100");
        // 100 at 95% is 95, minus the 10 coupon, gives 85.00.
        assertEquals("85.00", Screen.texts(pay).get(Screen.texts(pay).indexOf("实付金额") + 1));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        PayReq req = (PayReq) WXAPIStandIn.SENT.get(0);
        // The request's prepayId is the key the stub server stores this order under.
        Map<String, Object> order = gas.order(req.prepayId);
        assertEquals(false, order.get("paid"));
        assertEquals(couponId, order.get("couponId"));
        assertEquals(85.0, (Double) order.get("realMoney"), 0.001);
        // Sending the request leaves the order unpaid and the pay screen open; the coupon is kept
        // on the order.
        assertFalse(pay.isFinishing());
        gas.paid(req.prepayId);
        // Once the server marks the order paid, the coupon is gone from the passenger's list.
        assertTrue(gas.coupons.get(2013L).isEmpty());
    }
}
