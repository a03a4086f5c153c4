/*
 * Tests the order confirm screen against the stub server's order store. open() builds
 * FreightVerifyActivity with a three-way request serialized as JSON, as the form sends it,
 * together with the from_lines flag. Confirming creates an order, which the tests find in Orders
 * by passenger id. With from_lines false, a dialog offers to save the route. With it true, the
 * screen goes to the order list, and a second order is refused while an earlier one awaits
 * payment.
 */
package com.garvoza.client.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.freight.activity.AddLineActivity;
import com.garvoza.client.freight.activity.FreightVerifyActivity;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.http.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.FreightEndpoints;
import stub.server.Orders;

@RunWith(RobolectricTestRunner.class)
public class FreightVerifyTest {

    /**
     * The id passed to login, matched later against each order's passengerId.
     */
    private long me;

    @Before
    public void setUp() {
        Host.start();
        // Offset by the number of freight orders already stored, so the id differs whenever
        // earlier tests left orders behind.
        me = 100 + Orders.get().list("freight", o -> true).size();
        Host.login("13800000001", me);
    }

    /** The confirm screen as the order form opens it. */
    static FreightVerifyActivity open(boolean fromLines) {
        // The ways are start, a waypoint with no contact, and end; the order's endAddress comes
        // from the last one.
        FreRequest request = new FreRequest();
        request.ways = new ArrayList<>(List.of(new WayPoint("13800000001", "深圳北站", "乘客", 22.6158, 114.0358),
                new WayPoint("", "世界之窗", "", 22.5406, 113.9799), new WayPoint("13900000002", "深圳大学", "张三", 22.5395, 113.9420)));
        request.truckTypeId = 11;
        request.truckTypeName = "小面包车";
        request.budget = new Budget();
        // 96.6 is both the amount the screen shows and the budgetPay the created order records.
        request.budget.money = 96.6;
        request.budget.mileage = 16.7;
        request.isNeedMove = true;
        // from_lines decides what follows a successful confirm, as the two tests show.
        return Robolectric.buildActivity(FreightVerifyActivity.class, new Intent()
                .putExtra("freight_request", GsonUtil.toJson(request)).putExtra("from_lines", fromLines)).setup().get();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void confirmingCreatesTheOrderThenOffersToSaveTheRoute() {
        FreightVerifyActivity verify = open(false);
        List<String> texts = Screen.texts(verify);
        assertTrue(texts.containsAll(List.of("用车时间：现在", "车型：小面包车", "需要搬运", "96.6元")));
        Screen.click(verify.getWindow().getDecorView(), "确认下单");

        // get(0) expects the order to exist once the click returns; it throws if no order matched
        // this passenger.
        Map<String, Object> order = Orders.get().list("freight", o -> o.get("passengerId").equals(me)).get(0);
        assertEquals("深圳大学", order.get("endAddress"));
        assertEquals(96.6, order.get("budgetPay"));
        assertEquals(true, order.get("flitting"));
        assertTrue(Screen.dialog().contains("是否把这条路线存为常用路线？"));
        // Accepting the offer opens AddLineActivity with all three ways and finishes the confirm
        // screen.
        Screen.click(verify.getWindow().getDecorView(), "确定");
        Intent save = next();
        assertEquals(AddLineActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(3, GsonUtil.parseToArrayList(save.getStringExtra("save_line"), WayPoint.class).size());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void anOrderAwaitingPayStopsANewOneAndLeadsToTheOrders() {
        FreightVerifyActivity first = open(true);
        Screen.click(first.getWindow().getDecorView(), "确认下单");
        Map<String, Object> order = Orders.get().list("freight", o -> o.get("passengerId").equals(me)).get(0);
        assertEquals(OrderActivity.class.getName(), next().getComponent().getClassName());
        // The server confirms a fare of 120 on the first order, which leaves it awaiting payment.
        Host.start().part(FreightEndpoints.class).confirm((Long) order.get("orderId"), 120);

        FreightVerifyActivity second = open(true);
        Screen.click(second.getWindow().getDecorView(), "确认下单");
        assertTrue(Screen.dialog().contains("您有未支付的货运订单，请先支付"));
        // The dialog's confirm opens the freight order list, and the count shows no second order
        // was created.
        Screen.click(second.getWindow().getDecorView(), "确定");
        assertEquals("service_huoyun", next().getStringExtra("this_is_service_flag"));
        assertEquals(1, Orders.get().list("freight", o -> o.get("passengerId").equals(me)).size());
    }
}
