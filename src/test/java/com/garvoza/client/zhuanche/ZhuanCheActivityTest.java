/*
 * Tests ZhuanCheActivity, the booking screen, opened with the same intent extras the home tab
 * sends. ZC.setUp runs before each test and leaves the stub server in the field. The first test
 * turns on prepayment and gives the member a coupon, books two cars for an airport pickup, and
 * pays for both from the balance. The second checks that when destination results come back out of
 * order, the price follows the destination picked last. The third shows that a booking with no
 * start is refused before any order is made.
 */
package com.garvoza.client.zhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.zhuanche.activity.ZhuanCheActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.server.BaseEndpoints;
import stub.server.Orders;
import stub.server.ZhuanCheEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ZhuanCheActivityTest {

    private ZhuanCheEndpoints server;

    @Before
    public void setUp() {
        server = ZC.setUp();
    }

    /** The booking screen as the home tab opens it. */
    private ZhuanCheActivity open(String type, Site start, Site end) {
        // The start off time of -1 and the appointment and flight extras are the values the home
        // tab sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanCheActivity.class)
                .putExtra("start_site", start).putExtra("end_site", end).putExtra("type_tag", type)
                .putExtra("start_off_time", -1L).putExtra("appointment_time", 2400000L).putExtra("ban_ci", "CZ3456");
        return Robolectric.buildActivity(ZhuanCheActivity.class, intent).setup().get();
    }

    @Test
    public void airportPickupIsPricedOnTheRouteAndPrepaidFromTheBalance() {
        // Turning on prePay only takes effect once the settings are loaded again, which the next
        // line does.
        Host.start().part(BaseEndpoints.class).company(1).settings.put("prePay", true);
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));
        // Coupon 71, worth 5, whose end time never passes during the test.
        server.coupons.put(ZC.MEMBER, List.of(Map.of("couponId", 71, "couponType", 1, "couponMoney", 5, "couponTitle", "5元券", "endTime", Long.MAX_VALUE)));
        // The balance before booking, so that the amount paid can be checked against it.
        double balance = server.balance(ZC.MEMBER);

        ZhuanCheActivity booking = open("jieji", ZC.site("深圳宝安国际机场", 22.6393, 113.821), ZC.site("深圳市民中心", 22.5493, 114.0653));
        View root = booking.getWindow().getDecorView();
        assertEquals("接机", ((TextView) booking.findViewById(R.id.toolbar_tv)).getText().toString());
        assertEquals("CZ3456", ((TextView) booking.findViewById(R.id.et_no)).getText().toString());
        assertEquals("13800001111", ((TextView) booking.findViewById(R.id.et_phone)).getText().toString());
        // the first car type is chosen and takes the coupon
        String coupon = ((TextView) booking.findViewById(R.id.coupon_txt)).getText().toString();

        // a second car, then a third is over the limit of two
        RecyclerView cars = booking.findViewById(R.id.rv_car);
        // The first tap on row 1 adds a second car; the second tap on it hits the two-car limit
        // and only shows a toast.
        ZC.tap(cars.getChildAt(1).findViewById(R.id.img_add));
        ZC.tap(cars.getChildAt(1).findViewById(R.id.img_add));
        assertEquals("已达最多车辆数", ShadowToast.getTextOfLatestToast());

        ZC.tap(booking.findViewById(R.id.rl_remark));
        Intent memo = shadowOf(booking).getNextStartedActivity();
        assertEquals(MemoActivity.class.getName(), memo.getComponent().getClassName());
        // The memo comes back under "memo_text" and lets the two new orders be told apart in the
        // stub's order store.
        shadowOf(booking).receiveResult(memo, Activity.RESULT_OK, new Intent().putExtra("memo_text", "两件行李"));

        ZC.tap(booking.findViewById(R.id.ensure));
        List<Map<String, Object>> orders = Orders.get().list("zhuanche", o -> "两件行李".equals(o.get("memo")));
        // One order is created per car, so the two-car booking yields two.
        assertEquals(2, orders.size());
        double budget = 0, discount = 0;
        for (Map<String, Object> o : orders) {
            discount += (Double) o.get("couponMoney");
            assertEquals("CZ3456", o.get("flightNo"));
            // the route's distance and time reach the order
            assertTrue((Double) o.get("mileage") > 20 && ((Number) o.get("travelTime")).intValue() > 40);
            budget += (Double) o.get("budgetPay");
        }
        // The total shown for both cars is 330.00.
        assertEquals("330.00", ((TextView) booking.findViewById(R.id.total_money)).getText().toString());
        // The discounts summed over the two orders come to 4.90, matching the coupon text read
        // right after the screen opened.
        assertEquals(4.9, discount, 0.001);
        assertEquals("已优惠4.90元", coupon);

        // the prepayment, from the balance
        View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ZC.tap(pay.findViewById(com.garvoza.client.base.R.id.balance_pay));
        ZC.tap(pay.findViewById(com.garvoza.client.base.R.id.pay_now));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The balance drops by the sum of the orders' budgetPay, the prepaid amount.
        assertEquals(balance - budget, server.balance(ZC.MEMBER), 0.001);
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), list.getComponent().getClassName());
        // After paying, the booking screen finishes and the order list opens on the zhuanche
        // service.
        assertEquals("service_zhuanche", list.getStringExtra("this_is_service_flag"));
        assertTrue(booking.isFinishing());
    }

    @Test
    public void destinationChangedAgainBeforeItsPricesCameIsPricedOnTheLastRoute() {
        ZhuanCheActivity booking = open("jieji", ZC.site("深圳宝安国际机场", 22.6393, 113.821), ZC.site("深圳市民中心", 22.5493, 114.0653));
        TextView total = booking.findViewById(R.id.total_money);
        // The price for the first route, to compare with at the end.
        String civicCentre = total.getText().toString();

        // the north station, then back to the civic centre before the station's prices have come
        ZC.tap(booking.findViewById(R.id.end_view));
        // Two destination pickers are started before either answers, so both results come back
        // pending.
        Intent first = shadowOf(booking).getNextStartedActivity();
        ZC.tap(booking.findViewById(R.id.end_view));
        Intent second = shadowOf(booking).getNextStartedActivity();
        shadowOf(booking).receiveResult(first, Activity.RESULT_OK, new Intent().putExtra("this is site flag", ZC.site("深圳北站", 22.6158, 114.0358)));
        // The second, later answer picks the civic centre again, the same as the opening route.
        shadowOf(booking).receiveResult(second, Activity.RESULT_OK, new Intent().putExtra("this is site flag", ZC.site("深圳市民中心", 22.5493, 114.0653)));
        ZC.idle();
        // A price for the station route that arrives late must not replace the one for the last
        // route, so the total goes back to its first value.
        assertEquals(civicCentre, total.getText().toString());
    }

    @Test
    public void bookingWithoutAStartIsRefused() {
        // With a null start Site, the confirm tap must stop at the missing-start toast.
        ZhuanCheActivity booking = open("liji", null, ZC.site("深圳市民中心", 22.5493, 114.0653));
        int before = Orders.get().list("zhuanche", o -> true).size();
        ZC.tap(booking.findViewById(R.id.ensure));
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
        // The order count in the stub store stays the same, so no order was sent.
        assertEquals(before, Orders.get().list("zhuanche", o -> true).size());
    }
}
