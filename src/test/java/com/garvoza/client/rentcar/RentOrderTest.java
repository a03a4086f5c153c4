/*
 * Follows a rental order for user 44 from the confirm screen through payment, the detail screen's
 * states, and rating. setUp logs in, books store 0 through Rent.book, and puts car 101 from the
 * data file into RentData, so every screen and submit reads the same booking. order() submits
 * directly through RentOrderSubmitter. RentEndpoints methods such as paid, accept, pickUp and
 * returnCar move the stored order between states before details() opens it from a JSON extra, as
 * the order list does. Orders.get() is then read to check what the server kept.
 */
package com.garvoza.client.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.rentcar.activity.ConfirmOrderActivity;
import com.garvoza.client.rentcar.activity.FeeDetailsActivity;
import com.garvoza.client.rentcar.activity.PayRentActivity;
import com.garvoza.client.rentcar.activity.RentOrderDetailsActivity;
import com.garvoza.client.rentcar.activity.RentOrderEstimateActivity;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentParameter;
import com.garvoza.client.rentcar.model.RentOrderSubmitter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.Orders;
import stub.server.RentEndpoints;
import stub.server.StubServer;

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
        // Switching to online pay drops the total from 440 to 410: rent 270 plus insurance 100,
        // GPS 20 and counter fee 20.
        Rent.tap(confirm, confirm.getString(R.string.rent_pay_online));
        // Online the car's 90% discount applies to the rent: 2 x 135.
        assertTrue(Screen.texts(confirm).containsAll(List.of("¥410.00", confirm.getString(R.string.rent_pay_online))));

        Rent.tap(confirm, confirm.getString(R.string.rent_fee_detail_link));
        FeeDetailsActivity fees = Rent.started(FeeDetailsActivity.class);
        assertTrue(Screen.texts(fees).containsAll(List.of("¥270.00", "GPS", "¥10.00 x 2", "¥20.00", "¥410.00")));
        // Tapping the rent amount shows the per-day figure, 270 / 2 = 135.0.
        Rent.tap(fees, R.id.tv_rent_money);
        assertTrue(Screen.texts(fees).contains("135.0"));
        Rent.tap(fees, fees.getString(R.string.rent_submit_order));
        // Submitting from the fee screen creates the order on the server and then opens the order
        // list, which is taken at the OrderActivity check below.
        assertEquals(fees.getString(R.string.rent_create_succeed), ShadowToast.getTextOfLatestToast());

        // Each test creates one order for passenger 44, so the first match is the one just
        // submitted.
        Map<String, Object> order = Orders.get().list(RentEndpoints.SERVICE, o -> o.get("passengerId").equals(44L)).get(0);
        assertEquals(410.0, order.get("totalFee"));
        // The stored payType is 1 after the online choice, the same value order(1) sends.
        assertEquals(1, order.get("payType"));
        OrderActivity orders = Rent.started(OrderActivity.class);
        Rent.idle(0);
        assertTrue(Screen.texts(orders).containsAll(List.of("订单号:" + order.get("orderNo"), "未支付")));
    }

    /** An order as the fee screen sends it: car 101 at store 1, paid at the store (0) or online (1). */
    private Map<String, Object> order(int payType) {
        RentParameter p = new RentParameter();
        p.vehicle = 101;
        p.shopId = 1;
        p.passengerId = 44;
        p.payType = payType;
        p.gpsFee = 20;
        // RentData keeps milliseconds, while the order carries seconds.
        p.bookTime = RentData.getInstance().bookTime / 1000;
        p.rentTime = RentData.getInstance().backTime / 1000;
        // Host.await waits for the submit, so the order exists on the server before the lookup.
        Host.await(new RentOrderSubmitter().submitOrder(p));
        // The returned map is the server's own record, so later changes such as isPay appear in it
        // without another lookup.
        return Orders.get().list(RentEndpoints.SERVICE, o -> o.get("passengerId").equals(44L)).get(0);
    }

    /** The order's screen as the order list opens it. */
    private static RentOrderDetailsActivity details(Map<String, Object> order) {
        // The order goes in as JSON under rent_order, so the screen shows the state the record had
        // at this moment; after a state change a new screen has to be built.
        Intent intent = new Intent(App.getContext(), RentOrderDetailsActivity.class).putExtra("rent_order", StubServer.GSON.toJson(order));
        RentOrderDetailsActivity a = Robolectric.buildActivity(RentOrderDetailsActivity.class, intent).setup().get();
        Rent.idle(0);
        return a;
    }

    @Test
    public void anUnpaidOrderIsPaidByBalanceWhileWechatAndAlipayLeaveItUnpaid() {
        Map<String, Object> order = order(0);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent(App.getContext(), OrderActivity.class)
                .putExtra("this_is_service_flag", "service_zuche")).setup().get();
        Rent.idle(0);
        Rent.tap(orders, "订单号:" + order.get("orderNo"));
        RentOrderDetailsActivity details = Rent.started(RentOrderDetailsActivity.class);
        // The order paid at the store shows the 440 total with GPS at 10 x 2, and 132.00, the
        // amount the payments below charge.
        assertTrue(Screen.texts(details).containsAll(List.of("订单状态:待付款", "¥ 440.00", "¥ 132.00", "GPS", "¥10.00 x 2", "¥20.00")));

        Rent.tap(details, details.getString(R.string.rent_to_pay));
        PayRentActivity pay = Rent.started(PayRentActivity.class);
        Rent.tap(pay, pay.getString(R.string.rent_to_pay));
        // The last request sent through WXAPIStandIn ends its prepay id with 132.00 written in
        // hundredths; isPay still reads 0 afterwards.
        assertTrue(((PayReq) WXAPIStandIn.SENT.get(WXAPIStandIn.SENT.size() - 1)).prepayId.endsWith("_13200"));
        Rent.tap(pay, pay.getString(R.string.rent_alipay));
        Rent.tap(pay, pay.getString(R.string.rent_to_pay));
        // An Alipay attempt ends with the cancel toast and keeps the pay screen open.
        assertEquals(pay.getString(R.string.pay_result_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());
        Rent.tap(pay, pay.getString(R.string.rent_balance));
        Rent.tap(pay, pay.getString(R.string.rent_to_pay));
        // With no balance recorded for user 44, the balance payment is refused and isPay stays 0.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.get("isPay"));

        rent.balances.put(44L, 500.0);
        Rent.tap(pay, pay.getString(R.string.rent_to_pay));
        assertEquals(pay.getString(R.string.pay_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(1, order.get("isPay"));
        // A balance of 500 less the 132 charged leaves 368.
        assertEquals(368.0, rent.balances.get(44L), 0.001);
        // A new details screen built from the updated record shows the next status.
        assertTrue(Screen.texts(details(order)).contains("订单状态:待确定"));
    }

    @Test
    public void aConfirmedOrderNavigatesToTheStoreOrIsCancelled() {
        Map<String, Object> order = order(1);
        // Records 430 as paid and then the store's acceptance, so the screen opens in the pick-up
        // state.
        rent.paid((Long) order.get("id"), 430);
        rent.accept((Long) order.get("id"));
        RentOrderDetailsActivity details = details(order);
        assertTrue(Screen.texts(details).contains("订单状态:待取车"));
        Rent.tap(details, details.getString(R.string.rent_navigation));
        // The navigation dialog is a fragment tagged app; its end latitude matches the 22.6158
        // that Rent.start stores, within 1e-4.
        assertEquals(22.6158, ((DialogFragment) details.getFragmentManager().findFragmentByTag("app")).getArguments().getDouble("endLat"), 1e-4);

        Rent.tap(details, details.getString(R.string.rent_cancel_order));
        // Confirming the cancel dialog sets the stored status to CANCELLED and closes the screen.
        Rent.tap(details, details.getString(R.string.yes));
        assertEquals(RentEndpoints.CANCELLED, order.get("status"));
        assertEquals(details.getString(R.string.cancel_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void aCarInUseCallsTheStoreThenTheReturnedOrderIsRated() {
        long id = (Long) order(1).get("id");
        rent.paid(id, 430);
        rent.accept(id);
        rent.pickUp(id);
        RentOrderDetailsActivity details = details(Orders.get().find(RentEndpoints.SERVICE, id));
        Rent.tap(details, details.getString(R.string.rent_pre_back));
        Rent.tap(details, details.getString(R.string.yes));
        // Once confirmed, the early-return action starts a dial intent whose data is the store's
        // tel URI.
        assertEquals("tel:0755-88000001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());

        rent.returnCar(id);
        details = details(Orders.get().find(RentEndpoints.SERVICE, id));
        // After returnCar, a freshly built screen shows the rating state and the 430 passed to
        // paid.
        assertTrue(Screen.texts(details).containsAll(List.of("订单状态:待评价", "返还租车押金:¥ 430.00")));
        Rent.tap(details, details.getString(R.string.rent_to_rate));
        RentOrderEstimateActivity rate = Rent.started(RentOrderEstimateActivity.class);
        ((EditText) rate.findViewById(R.id.et_content)).setText("车况很好");
        Rent.tap(rate, rate.getString(R.string.rent_submit_rate));
        assertEquals(rate.getString(R.string.rent_evaluate_success), ShadowToast.getTextOfLatestToast());
        // The test sets no score, yet 5.0 is stored along with the typed text.
        assertEquals(5.0, Orders.get().find(RentEndpoints.SERVICE, id).get("score"));
        assertEquals("车况很好", Orders.get().find(RentEndpoints.SERVICE, id).get("scoreMemo"));
    }
}
