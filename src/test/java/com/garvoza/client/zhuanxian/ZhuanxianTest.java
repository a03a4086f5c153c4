/*
 * Exercises the zhuanxian passenger flow on Robolectric against the stub server: line search on
 * the home tab, booking, contacts, the trip screen and its menu, paying by balance or Alipay,
 * rating, and notification taps. setUp starts the host and keeps only the zhuanxian service of
 * company 1. It also clears customTitle, logs passenger 11 in, waits for the settings and finishes
 * every screen left on ActivityStack. A test opens each screen from the intent the previous one
 * started or through an ARouter route. After each tap the main looper is idled, so the requests,
 * answers and starts it posted have run before the asserts.
 */
package com.garvoza.client.zhuanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.wheelView.wheel.WheelView;
import com.garvoza.client.zhuanxian.activity.ContactsActivity;
import com.garvoza.client.zhuanxian.activity.OrderEstimateActivity;
import com.garvoza.client.zhuanxian.activity.OrderReviewActivity;
import com.garvoza.client.zhuanxian.activity.PayActivity;
import com.garvoza.client.zhuanxian.activity.ZXRunActivity;
import com.garvoza.client.zhuanxian.activity.ZhuanXianActivity;
import com.garvoza.client.zhuanxian.receiver.NotificationReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.BaseEndpoints;
import stub.server.Orders;
import stub.server.ZhuanxianEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ZhuanxianTest {

    /**
     * The zhuanxian part of the stub server, which the tests use to add lines, to accept, confirm
     * and mark orders paid, and to read or set balances.
     */
    private ZhuanxianEndpoints server;

    @Before
    public void setUp() throws Exception {
        server = Host.start().part(ZhuanxianEndpoints.class);
        BaseEndpoints.Company company = Host.start().part(BaseEndpoints.class).company(1);
        for (String s : company.services.keySet()) company.services.put(s, s.equals("zhuanxian"));
        company.settings.put("customTitle", null);
        Host.login("13800000001", 11);
        Host.await(new SplashModel().loadSettings(22.55, 114.06, true, false));
        // Nor does the screen stack of earlier tests stay.
        ActivityStack.getInstance().finishAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view, then what it posted (the bindings ignore taps until that ran). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Set by tapLine, so a test can read the home screen it searched on. It is null until tapLine
     * runs.
     */
    private MapActivity home;

    /** On the home screen's line tab, searches lines, taps one price of a row; what that starts. */
    private Intent tapLine(String keyword, int row, int priceView) {
        // Each call builds a fresh MapActivity. After the search click, idleFor advances the
        // looper clock by 800 ms, so anything the search posted with a delay up to that has run.
        home = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle();
        ((EditText) home.findViewById(R.id.zx_edit)).setText(keyword);
        Screen.click(home.getWindow().getDecorView(), "搜索");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        RecyclerView list = home.findViewById(R.id.more);
        // The click goes to the price view inside the row's item, not to the row, so the view id
        // picks the booking kind (ll_baoche gives zxType baoche). The method returns null if
        // nothing was started.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(priceView).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeTabListsAndSearchesLinesAndOpensTheBooking() {
        // An empty keyword lists every line, and row 1's baoche price passes clickPosition 1.
        Intent booking = tapLine("", 1, R.id.ll_baoche);
        List<String> texts = Screen.texts(home);
        assertTrue(texts.containsAll(List.of("深圳市", "福田", "广州市", "天河", "东莞市", "300.0")));
        // Three lines and the list's end footer.
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.more)).getAdapter().getItemCount());
        assertEquals(ZhuanXianActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("baoche", booking.getStringExtra("zxType"));
        assertEquals(1, booking.getIntExtra("clickPosition", -1));

        ((EditText) home.findViewById(R.id.zx_edit)).setText("东莞");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        texts = Screen.texts(home);
        assertTrue(texts.contains("东莞市") && !texts.contains("广州市"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the site picker the screen opened last, as ChoiceSiteActivity does. */
    private static void pickSite(Activity a, int place, String name, double lat, double lng) {
        // receiveResult delivers the answer for the intent the tap started, with the Site under
        // the extra key this is site flag.
        tap(a, place);
        Site site = new Site();
        site.name = name;
        site.latitude = lat;
        site.longitude = lng;
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("this is site flag", site));
    }

    private static Map<String, Object> lastOrder() {
        // Element 0 of the unfiltered list of zhuanxian orders in the stub store. The tests take
        // it as the order just created.
        return Orders.get().list(ZhuanxianEndpoints.SERVICE, o -> true).get(0);
    }

    @Test
    public void bookingTakesLineSitesAndPeopleAndCreatesTheOrder() {
        // Row 0's pinche price opens the booking, whose starting total is 80.00.
        ZhuanXianActivity zx = Robolectric.buildActivity(ZhuanXianActivity.class, tapLine("", 0, R.id.ll_pinche)).setup().get();
        View root = zx.getWindow().getDecorView();
        assertEquals("80.00", text(zx, R.id.total_money));

        tap(zx, R.id.start_city);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.address)).setCurrentItem(1);
        Screen.click(root, "确定");
        assertEquals("宝安", text(zx, R.id.start_addr));
        assertEquals("东莞市", text(zx, R.id.end_city));

        pickSite(zx, R.id.start_place, "宝安中心", 22.55, 113.88);
        pickSite(zx, R.id.end_place, "东莞南城", 23.01, 113.75);
        // After both sites are picked, waitFor runs the looper until the total is no longer 40.00.
        // The text then shown is kept as the per-person price.
        Host.waitFor(() -> !text(zx, R.id.total_money).equals("40.00"));
        String unit = text(zx, R.id.total_money);

        // The people picker is set to 3 before confirming and ordering.
        tap(zx, R.id.ll_car_number);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.num_picker)).setValue(3);
        Screen.click(root, "确定");
        Screen.click(root, "确认下单");

        Map<String, Object> order = lastOrder();
        assertEquals(List.of(2L, 0L, 3L, "宝安中心", "东莞南城"), List.of(order.get("lineId"), order.get("orderType"),
                order.get("peopleNumber"), order.get("startAddress"), order.get("endAddress")));
        // budgetPay must be the kept price times 3 people, within 0.01. For example, a shown 45.00
        // must give 135.0.
        assertEquals(Double.parseDouble(unit) * 3, (Double) order.get("budgetPay"), 0.01);
        // A created order starts OrderActivity and finishes the booking screen.
        assertEquals(OrderActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(zx.isFinishing());
    }

    @Test
    public void bookingWithoutARecipientOrALineNameIsRefused() {
        Map<String, Object> line = server.addLine(9, null, "深圳市", "南山", "珠海市", "香洲", 60, 200, 40);
        try {
            ZhuanXianActivity zx = Robolectric.buildActivity(ZhuanXianActivity.class, tapLine("珠海", 0, R.id.ll_jihuo)).setup().get();
            pickSite(zx, R.id.start_place, "南山科技园", 22.54, 113.95);
            pickSite(zx, R.id.end_place, "香洲港", 22.27, 113.58);
            // The order count before ordering. The first ensure, with no recipient, gives the
            // zx_ji_gei_shui2 toast. The second, with a recipient but the null line name, must
            // still add no order and leave the screen open.
            int orders = Orders.get().list(ZhuanxianEndpoints.SERVICE, o -> true).size();
            tap(zx, R.id.ensure);
            assertEquals(zx.getString(R.string.zx_ji_gei_shui2), ShadowToast.getTextOfLatestToast());

            tap(zx, R.id.rl_ji);
            // Answers the recipient picker with a name and phone under contacts_name and
            // contacts_phone, which fill user_to_name.
            shadowOf(zx).receiveResult(shadowOf(zx).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("contacts_name", "李四").putExtra("contacts_phone", "13900000002"));
            assertEquals("李四", text(zx, R.id.user_to_name));
            tap(zx, R.id.ensure);
            assertEquals(orders, Orders.get().list(ZhuanxianEndpoints.SERVICE, o -> true).size());
            assertTrue(!zx.isFinishing());
        } finally {
            server.lines.remove(line);
        }
    }

    @Test
    public void contactsAreKeptPickedAndGivenBackToTheBooking() {
        ZhuanXianActivity zx = Robolectric.buildActivity(ZhuanXianActivity.class, tapLine("", 0, R.id.ll_pinche)).setup().get();
        tap(zx, R.id.imv_phone);
        Intent toContacts = shadowOf(zx).getNextStartedActivity();
        ContactsActivity first = Robolectric.buildActivity(ContactsActivity.class, toContacts).setup().get();
        ((EditText) first.findViewById(R.id.edit_name)).setText("王五");
        ((EditText) first.findViewById(R.id.edit_phone)).setText("13700000003");
        // The toolbar's right action saves the typed contact and finishes. A second
        // ContactsActivity built from the same intent lists it, so the contact is kept between
        // screens.
        tap(first, R.id.toolbar_tv_right);
        assertTrue(first.isFinishing());

        ContactsActivity again = Robolectric.buildActivity(ContactsActivity.class, toContacts).setup().get();
        idle();
        assertTrue(Screen.texts(again).containsAll(List.of("王五", "13700000003")));
        // READ_CONTACTS is granted first, and the 通讯录 click then starts an ACTION_PICK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Screen.click(again.getWindow().getDecorView(), "通讯录");
        assertEquals(Intent.ACTION_PICK, shadowOf(again).getNextStartedActivity().getAction());

        // The first contacts screen's result intent is delivered to the booking as the answer to
        // its contacts request. This fills user_name and user_phone.
        shadowOf(zx).receiveResult(toContacts, Activity.RESULT_OK, shadowOf(first).getResultIntent());
        assertEquals(List.of("王五", "13700000003"), List.of(text(zx, R.id.user_name), text(zx, R.id.user_phone)));
    }

    /** An order of the logged-in passenger on line 1, as the booking stores it. */
    private static long newOrder() {
        // Map.of takes at most ten pairs and this order has sixteen fields, so the first nine go
        // into a mutable HashMap and putAll adds the rest. The status starts at 0.
        Map<String, Object> f = new HashMap<>(Map.of("passengerId", 11L, "lineId", 1L, "companyId", 1L, "orderType", 0L,
                "startAddress", "福田口岸", "endAddress", "天河城", "startLat", 22.52, "startLng", 114.07, "endLat", 23.13));
        f.putAll(Map.of("endLng", 113.32, "serverTime", System.currentTimeMillis(), "status", 0, "treatment", false,
                "review", false, "peopleNumber", 1L));
        return (Long) Orders.get().create(ZhuanxianEndpoints.SERVICE, f).get("orderId");
    }

    /** Opens a zhuanxian screen by the route its callers navigate to. */
    private static <T extends Activity> T open(Class<T> screen, String route) {
        // The route's query, such as mOrderId, arrives in the intent that ARouter started, and the
        // screen is built from that intent.
        ARouter.getInstance().build(Uri.parse("arouter://client.garvoza.com/zhuanxian/" + route)).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void menuItem(Activity a, int item) {
        // Opens the toolbar's more menu, then clicks the item inside the content view of the
        // latest popup window.
        tap(a, R.id.toolbar_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        idle();
    }

    @Test
    public void tripShowsTheDriverAndItsMenuRemindsCallsAndCancels() {
        long id = newOrder();
        ZXRunActivity run = open(ZXRunActivity.class, "ZXRunActivity?mOrderId=" + id);
        // A new order at status 0 shows the assign title, and the remind item sets hastened to 1
        // on the stored order.
        assertEquals(run.getString(R.string.assign), text(run, R.id.toolbar_tv));
        menuItem(run, R.id.p_chui_chui);
        assertEquals(1, Orders.get().find(ZhuanxianEndpoints.SERVICE, id).get("hastened"));
        assertEquals(run.getString(R.string.remind_succeed), ShadowToast.getTextOfLatestToast());

        // Driver 7 accepts. Posting XRunEvent makes the open screen show the running title, the
        // driver and the car.
        server.accept(id, 7);
        EventBus.getDefault().post(new XRunEvent());
        idle();
        assertEquals(List.of(run.getString(R.string.running), "接单司机：司机7(No.7)", "车辆：粤B00007"),
                List.of(text(run, R.id.toolbar_tv), text(run, R.id.driver_info), text(run, R.id.car_info)));
        menuItem(run, R.id.p_call_service);
        assertEquals("tel:0755-88886666", shadowOf(run).getNextStartedActivity().getDataString());

        menuItem(run, R.id.p_cancel);
        Intent toCancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The cancel screen is started with order_type 5, and ensure_cancel sets the stored status
        // to 6.
        assertEquals(5, toCancel.getIntExtra("order_type", 0));
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, toCancel).setup().get();
        tap(cancel, R.id.ensure_cancel);
        assertEquals(6, Orders.get().find(ZhuanxianEndpoints.SERVICE, id).get("status"));
    }

    /** An order the driver has ended at this fare: the pay screen of its confirm notification. */
    private PayActivity payScreen(double fare) {
        // Creates an order, has driver 8 accept it and confirm it at the fare, then opens
        // PayActivity by route for its id.
        long id = newOrder();
        server.accept(id, 8);
        server.confirm(id, fare);
        return open(PayActivity.class, "PayActivity?orderId=" + id);
    }

    @Test
    public void payScreenShowsTheFareAndPaysFromTheBalance() {
        // Passenger 11 starts with a balance of 200. Paying 120 leaves 80, shows the settlement
        // toast and starts the rating screen.
        server.balances.put(11L, 200d);
        PayActivity pay = payScreen(120);
        assertEquals("120.00", text(pay, R.id.shuold_pay));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.wx_pay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.pay_sign).getVisibility());
        tap(pay, R.id.pay_now);
        assertEquals(80, server.balances.get(11L), 0.001);
        assertEquals(pay.getString(R.string.settlement_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(OrderEstimateActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void anAlipayPaymentIsSeenByThePaidStatePoll() {
        PayActivity pay = payScreen(66);
        long id = (Long) lastOrder().get("orderId");
        ((RadioButton) pay.findViewById(R.id.alipay_pay)).performClick();
        // Alipay is chosen and the stub PayTask returns 9000. While the order is unpaid, 1.5 s of
        // looper time keeps the check dialog up and the screen open. After server.paid, the next
        // 1.5 s finishes it.
        PayTask.nextResult = "9000";
        tap(pay, R.id.pay_now);
        assertTrue(Screen.dialog().contains(pay.getString(R.string.check_pay_result)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(!pay.isFinishing());

        server.paid(id, "alipay");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaidTripIsRatedThenShownAsRated() {
        long id = newOrder();
        server.accept(id, 9);
        server.confirm(id, 88);
        server.paid(id, "wx");
        OrderEstimateActivity rate = open(OrderEstimateActivity.class, "OrderEstimateActivity?orderId=" + id);
        assertEquals("司机9", text(rate, R.id.name));
        View stars = rate.findViewById(R.id.rating);
        // An ACTION_UP at half the star bar's width sets the rating. The review text becomes
        // satisfaction, and OrderReviewActivity later reads 3 stars.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * 0.5f, 1, 0));
        assertEquals(rate.getString(R.string.satisfaction), text(rate, R.id.txt_review));
        ((EditText) rate.findViewById(R.id.edit_review)).setText("准时");
        tap(rate, R.id.upload_review);
        assertTrue(rate.isFinishing());

        // Once the review is uploaded, the review screen shows the fare 88.00, both addresses and
        // the comment.
        OrderReviewActivity rated = open(OrderReviewActivity.class, "OrderReviewActivity?orderId=" + id);
        assertEquals(List.of("88.00", "福田口岸", "天河城", "准时"), List.of(text(rated, R.id.all_pay),
                text(rated, R.id.tv_start_place), text(rated, R.id.tv_to_place), text(rated, R.id.tv_content)));
        assertEquals(3f, ((RatingBar) rated.findViewById(R.id.rating)).getStarMark(), 0);
    }

    @Test
    public void notificationTapsOpenTheScreenOfTheOrdersState() {
        Map<String, Class<?>> screens = Map.of("accept", ZXRunActivity.class, "confirm", PayActivity.class,
                "finished", OrderEstimateActivity.class);
        // A MapActivity is set up before the taps are delivered.
        Robolectric.buildActivity(MapActivity.class).setup();
        for (Map.Entry<String, Class<?>> tap : screens.entrySet()) {
            // What the notification's PendingIntent delivers (the receiver is declared by the push issue).
            new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent().setAction(tap.getKey()).putExtra("orderId", 42L));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(tap.getValue().getName(), started.getComponent().getClassName());
            // Only the accept action's screen reads mOrderId, the others read orderId. Map.of
            // iteration order is unspecified, so each entry is checked on its own.
            assertEquals(42L, started.getLongExtra(tap.getKey().equals("accept") ? "mOrderId" : "orderId", 0));
        }
    }
}
