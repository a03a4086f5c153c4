package com.garvoza.client.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.rentcar.activity.ConfirmOrderActivity;
import com.garvoza.client.rentcar.activity.FeeDetailsActivity;
import com.garvoza.client.rentcar.entry.RentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.Orders;
import stub.server.RentEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RentOrderTest {

    private RentEndpoints rent;

    @Before
    public void setUp() {
        rent = Rent.start();
        Host.login("13800000044", 44);
        Rent.book(rent, 0);
        RentData.getInstance().car = Rent.car(rent, 101);
    }

    @Test
    public void confirmWithExtrasPayOnlineSeeTheFeesAndCreateTheOrder() {
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(App.getContext(), ConfirmOrderActivity.class)).setup().get();
        Rent.idle(0);
        // Two days of 150 at the store, 2 x 50 insurance and the counter fee of 20.
        assertTrue(Screen.texts(confirm).containsAll(List.of("大众朗逸", "2天", "¥420.00", confirm.getString(R.string.rent_men_dian_pay))));
        ((View) Screen.find(confirm.getWindow().getDecorView(), "GPS费(¥10.00)").getParent()).findViewById(R.id.fee_switch).performClick();
        assertTrue(Screen.texts(confirm).contains("¥440.00"));
        Rent.tap(confirm, confirm.getString(R.string.rent_pay_type));
        Rent.tap(confirm, confirm.getString(R.string.rent_pay_online));
        // Online the car's 90% discount applies to the rent: 2 x 135.
        assertTrue(Screen.texts(confirm).containsAll(List.of("¥410.00", confirm.getString(R.string.rent_pay_online))));

        Rent.tap(confirm, confirm.getString(R.string.rent_fee_detail_link));
        FeeDetailsActivity fees = Rent.started(FeeDetailsActivity.class);
        assertTrue(Screen.texts(fees).containsAll(List.of("¥270.00", "GPS", "¥10.00 x 2", "¥20.00", "¥410.00")));
        Rent.tap(fees, R.id.tv_rent_money);
        assertTrue(Screen.texts(fees).contains("135.0"));
        Rent.tap(fees, fees.getString(R.string.rent_submit_order));
        assertEquals(fees.getString(R.string.rent_create_succeed), ShadowToast.getTextOfLatestToast());

        Map<String, Object> order = Orders.get().list(RentEndpoints.SERVICE, o -> o.get("passengerId").equals(44L)).get(0);
        assertEquals(410.0, order.get("totalFee"));
        assertEquals(1, order.get("payType"));
        OrderActivity orders = Rent.started(OrderActivity.class);
        Rent.refresh(orders, R.id.refresh);
        assertTrue(Screen.texts(orders).containsAll(List.of("订单号:" + order.get("orderNo"), "未支付")));
    }
}
