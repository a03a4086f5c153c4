/*
 * Robolectric tests of the daijia tab on the map home screen. They cover the estimate with a
 * coupon, prepaying from the balance, a company event dialog, and booking for someone else. Each
 * test calls Trip.setUp with its own member id and adjusts the stub server or company settings.
 * openHome then builds MapActivity and waits for the start site. Orders are read back from the
 * order stub filtered by passengerId, so each test sees only its own member's orders.
 */
package com.garvoza.client.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.model.SplashModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.BaseEndpoints;
import stub.server.DaijiaEndpoints;
import stub.server.Geo;
import stub.server.Orders;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

    /**
     * Set by openHome; every helper below reads views from it.
     */
    private MapActivity map;

    /** The home screen with its daijia tab, once the site under the map is known. */
    private void openHome() {
        map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The estimate asserts rely on this start site, so nothing is checked until the start
        // field shows it.
        Host.waitFor(() -> "深圳北站".equals(text(R.id.tvStart)));
    }

    private String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private void click(String text) {
        Screen.click(map.getWindow().getDecorView(), text);
    }

    private List<Map<String, Object>> orders(long memberId) {
        // passengerId is compared through Number.longValue, so any numeric type the stub stores
        // matches.
        return Orders.get().list("daijia", o -> ((Number) o.get("passengerId")).longValue() == memberId);
    }

    private void assertOrderListOpened() {
        // A finished booking opens the order list with the daijia service flag.
        Intent next = Trip.started();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("service_daijia", next.getStringExtra("this_is_service_flag"));
    }

    @Test
    public void estimatesTheRouteWithTheCouponAndBooksIt() {
        Trip.setUp(801);
        // Coupon 71 for member 801 with a value of 5, which the coupon text and the estimate below
        // both use.
        Trip.server.addCoupon(801, 71, 1, 5);
        openHome();
        assertEquals("15.00", text(R.id.tvEstimate));
        assertEquals("使用5.0元优惠券", text(R.id.tvCoupon));

        // Tapping the end field starts the site chooser, and its result is fed back through
        // receiveResult instead of running that screen.
        map.findViewById(R.id.ll_end).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent choice = Trip.started();
        shadowOf(map).receiveResult(choice, Activity.RESULT_OK,
                new Intent().putExtra("this is site flag", Trip.site("深圳湾公园", 22.526, 113.956)));
        shadowOf(Looper.getMainLooper()).idle();
        // Straight-line metres times 1.3, rounded. Kilometres are round(m/10)/100, and minutes are
        // the ceiling of seconds at 30 km/h over 60, so 12000 m gives 1440 s and 24 minutes.
        double metres = Math.round(Geo.distance(22.6158, 114.0358, 22.526, 113.956) * 1.3);
        double price = DaijiaEndpoints.price(Math.round(metres / 10) / 100.0, Math.ceil(Math.round(metres / (30000.0 / 3600)) / 60.0));
        // The shown estimate is the price less the 5 yuan coupon, with two decimals.
        assertEquals(String.format("%.2f", price - 5), text(R.id.tvEstimate));

        click("呼叫代驾");
        assertOrderListOpened();
        Map<String, Object> order = orders(801).get(0);
        assertEquals("深圳湾公园", order.get("endAddress"));
        // budgetPay holds the full price, while the coupon is sent separately under
        // coupon.couponId.
        assertEquals(price, order.get("budgetPay"));
        // With no other phone entered, the order carries the login phone, 139000 plus the member
        // id.
        assertEquals("139000801", order.get("userPhone"));
        assertEquals(71L, ((Map<?, ?>) order.get("coupon")).get("couponId"));
    }

    @Test
    public void prepaysFromTheBalanceWhenTheCompanyAsksForIt() {
        Trip.setUp(803);
        Trip.company.settings.put("prePay", true);
        openHome();
        // The balance is set after the home screen opens but before the booking that charges it.
        Trip.server.balances.put(803L, 100.0);
        click("呼叫代驾");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(Screen.dialog().contains("20.00"));
        pay.findViewById(R.id.balance_pay).performClick();
        pay.findViewById(R.id.pay_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOrderListOpened();
        // 100 minus the 20 prepaid leaves 80, and the order records the 20 under preyMoney.
        assertEquals(80.0, Trip.server.balances.get(803L), 0);
        assertEquals(20.0, orders(803).get(0).get("preyMoney"));
    }

    @Test
    public void anEventTheCompanyHasSetShowsWhenTheTabOpens() {
        Trip.setUp(807);
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));
        Map<String, Object> event = Map.of("id", 9L, "serviceType", "daijia", "showLocation", "business");
        // The event exists only while the home screen opens and is removed right after, so the
        // dialog must already have been shown during openHome.
        Host.start().part(BaseEndpoints.class).events.add(event);
        openHome();
        Host.start().part(BaseEndpoints.class).events.remove(event);
        assertEquals(List.of("关闭"), Screen.dialog());
    }

    @Test
    public void anOrderForSomeoneElseNeedsTheirPhoneButNoEndSite() {
        Trip.setUp(805);
        openHome();
        ((android.support.design.widget.TabLayout) map.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(View.VISIBLE, map.findViewById(R.id.view_phone).getVisibility());
        click("呼叫代驾");
        // Without a phone the booking stops with a toast and makes no order.
        assertEquals("请输入乘车人手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(orders(805).isEmpty());

        ((EditText) map.findViewById(R.id.et_phone)).setText("13712345678");
        click("呼叫代驾");
        Map<String, Object> order = orders(805).get(0);
        assertEquals("13712345678", order.get("userPhone"));
        // No end site was chosen, so endLat is 0.0.
        assertEquals(0.0, order.get("endLat"));
    }
}
