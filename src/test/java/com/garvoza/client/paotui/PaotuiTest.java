/*
 * Robolectric tests of the errand (paotui) service: the home tab on MapActivity, the order form
 * PaotuiVerifyActivity, the running, pay, rating and review screens, the notification receiver and
 * pushes. setUp finishes stacked activities, logs in passenger 501, zeroes their balance and
 * coupons, enables only the paotui service with errandPrePay off, and reloads the settings through
 * SplashModel, so each test starts from the same company setup. Screens are opened either by
 * building a hand-made intent or by routing through ARouter and taking the started intent from the
 * application's shadow. orderAt moves a stub order through accept, arrive and finish on the
 * server, and the tests read Orders and PaotuiEndpoints back to check what the screens sent.
 */
package com.garvoza.client.paotui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.MapView;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.paotui.activity.OrderEstimateActivity;
import com.garvoza.client.paotui.activity.OrderReviewActivity;
import com.garvoza.client.paotui.activity.PTFeeDetailActivity;
import com.garvoza.client.paotui.activity.PTPayActivity;
import com.garvoza.client.paotui.activity.PTRunningActivity;
import com.garvoza.client.paotui.activity.PaotuiVerifyActivity;
import com.garvoza.client.paotui.fragment.MapPT;
import com.garvoza.client.paotui.receiver.NotificationReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import stub.host.Host;
import stub.host.Screen;
import stub.server.BaseEndpoints;
import stub.server.Orders;
import stub.server.PaotuiEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PaotuiTest {

    /**
     * Passenger id used for the login, the balances, the coupons and the order filters.
     */
    private static final long ME = 501;
    private PaotuiEndpoints server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Host.start().part(PaotuiEndpoints.class);
        app = RuntimeEnvironment.getApplication();
        // Finishes whatever the app's own activity stack still holds, so a test's screens are the
        // only ones tracked there.
        ActivityStack.getInstance().finishAll();
        Host.login("13800001111", ME);
        server.balances.put(ME, 0.0);
        // With no coupon entry, the form shows no discount unless a test adds one.
        server.coupons.remove(ME);
        BaseEndpoints.Company company = Host.start().part(BaseEndpoints.class).company(1);
        for (String s : company.services.keySet()) company.services.put(s, s.equals("paotui"));
        company.settings.put("customTitle", null);
        // With errandPrePay off the form submits with 立即下单 and no payment;
        // payingFirstTakesTheBalanceThroughThePayDialog switches it on.
        company.settings.put("errandPrePay", false);
        // The settings are reloaded after the company is changed, so the app sees these services
        // and flags.
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));
    }

    private static void idle() {
        // Runs only what is due now, without moving the clock; Device.settle in the gas tests also
        // advances 50 ms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Idles first, so a start posted to the looper has already happened. The intent is taken
        // from the application's shadow, so starts made by the router, by a receiver or by an
        // activity are all seen here.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private Intent route(String path) {
        // navigation() is called without a context, so the start can only be read through
        // started().
        ARouter.getInstance().build(Uri.parse("arouter://app.test/paotui/" + path)).navigation();
        return started();
    }

    private static void click(Activity a, String text) {
        Screen.click(a.getWindow().getDecorView(), text);
    }

    /** Taps the view (ButterKnife lets the next tap through only after the looper ran). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Site site(String name, double lat, double lng) {
        Site s = new Site();
        s.name = name;
        s.latitude = lat;
        s.longitude = lng;
        return s;
    }

    /** The form as MapPT opens it. */
    private Intent form(int index, Site start) {
        // pao_tui_index picks the type (1 is the buy type, as the home tab's 帮我买 row sends it).
        // pao_tui_type is company 1's type list as JSON, and start_site may be null.
        return new Intent(app, PaotuiVerifyActivity.class).putExtra("pao_tui_index", index)
                .putExtra("pao_tui_type", GsonUtil.toJson(server.types(1))).putExtra("start_site", start);
    }

    /** Taps the view, then answers the screen it started with the result. */
    private void pick(Activity a, int id, Intent result) {
        tap(a, id);
        // receiveResult answers the screen the tap started with RESULT_OK and the given data, as
        // the picker would.
        shadowOf(a).receiveResult(started(), Activity.RESULT_OK, result);
        idle();
    }

    private long orderAt(int status) {
        // Status 0 or 1 leaves the order as placed. Each higher level adds one more step, in
        // order: 2 accept by courier 7001, 3 arrive, 4 finish. orderAt(4) therefore runs place,
        // accept, arrive and finish.
        long id = (long) server.place(ME, 1).get("orderId");
        if (status >= 2) server.accept(id, 7001);
        if (status >= 3) server.arrive(id);
        if (status >= 4) server.finish(id);
        return id;
    }

    @Test
    public void homeTabShowsTypesAndCouriersAndOpensTheForm() {
        MapActivity map = open(MapActivity.class, null);
        View root = map.getWindow().getDecorView();
        assertTrue(Screen.texts(root).containsAll(List.of("帮我送", "帮我买")));
        // The Baidu MapView is map_view's first child; a non-empty overlay list means something
        // was drawn on the map.
        MapView mapView = (MapView) ((ViewGroup) map.findViewById(com.garvoza.client.base.R.id.map_view)).getChildAt(0);
        assertTrue(mapView.getMap().getOverlays().size() > 0);

        ((View) Screen.find(root, "帮我买").getParent()).performClick();
        Intent form = started();
        assertEquals(PaotuiVerifyActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra("pao_tui_index", -1));
        assertEquals("深圳北站", ((Site) form.getParcelableExtra("start_site")).name);

        ((MapPT) map.getSupportFragmentManager().findFragmentByTag("service_paotui")).dismiss();
        assertEquals("com.garvoza.client.base.activity.ChoiceSiteActivity", started().getComponent().getClassName());
    }

    @Test
    public void formEstimatesThePriceAndCreatesTheOrder() throws Exception {
        server.addCoupon(ME, "5元券", 5);
        PaotuiVerifyActivity form = open(PaotuiVerifyActivity.class, form(0, site("深圳北站", 22.6158, 114.0358)));
        // Before an end address is set, the total is 3.00, with the 5.00 coupon already taken off.
        assertEquals("3.00", text(form, R.id.total_money));
        assertEquals("优惠券已抵扣5.00", text(form, R.id.coupon_money));
        pick(form, R.id.pt_end_place, new Intent().putExtra("this is site flag", site("世界之窗", 22.5406, 113.9799)));
        double trip = Double.parseDouble(text(form, R.id.total_money));
        assertTrue(trip > 3);
        ((TextView) form.findViewById(R.id.et_weight)).setText("8");
        idle();
        // A weight of 8 adds exactly 3 to the total.
        assertEquals(trip + 3, Double.parseDouble(text(form, R.id.total_money)), 0.001);
        ((TextView) form.findViewById(R.id.et_things)).setText("一束花");

        File photo = File.createTempFile("photo", ".png");
        // PhotoPicker.CHOSEN holds the paths the picker activity returns. The picker is built from
        // the started intent, and its result code and data are passed back to the form.
        PhotoPicker.CHOSEN.add(photo.getPath());
        tap(form, R.id.photo_view);
        Intent picking = started();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, picking).setup().get();
        shadowOf(form).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.pt_photo_rv)).getAdapter().getItemCount());
        click(form, "保温箱");
        // The station list opened by 接站 uses this stored position.
        App.getAppPreferences().edit().putFloat("lat", 22.6158f).putFloat("lng", 114.0358f).apply();
        ((View) Screen.find(form.getWindow().getDecorView(), "接站").getParent()).performClick();
        idle();
        assertTrue(Screen.texts(form.findViewById(R.id.rv_filtrate)).contains("深圳北站"));
        ((ViewGroup) form.findViewById(R.id.rv_filtrate)).getChildAt(0).performClick();
        // Picking the first station closes the filtrate panel.
        assertEquals(View.GONE, form.findViewById(R.id.filtrate).getVisibility());

        click(form, "费用明细");
        PTFeeDetailActivity fees = open(PTFeeDetailActivity.class, started());
        // The fee total is trip + 8, which is 5 more than the form's last total of trip + 3, the
        // size of the coupon later stored as couponMoney.
        assertEquals(String.format("%.2f", trip + 8), text(fees, R.id.total));

        click(form, "立即下单");
        assertEquals("com.garvoza.client.base.activity.OrderActivity", started().getComponent().getClassName());
        Map<String, Object> order = Orders.get().list("paotui", o -> o.get("passengerId").equals(ME)).get(0);
        assertEquals("世界之窗", order.get("endAddress"));
        assertEquals("一束花", order.get("content"));
        assertEquals("11", order.get("addServices"));
        assertEquals("31", order.get("tips"));
        assertEquals(trip + 8, (double) order.get("shouldPay"), 0.001);
        assertEquals(5.0, order.get("couponMoney"));
        // The uploaded photo is stored under a name ending in _1.png.
        assertTrue(String.valueOf(order.get("imgs")).contains("_1.png"));
    }

    @Test
    public void twoPhotosTappedAtOnceRemoveOne() throws Exception {
        PaotuiVerifyActivity form = open(PaotuiVerifyActivity.class, form(0, site("深圳北站", 22.6158, 114.0358)));
        for (int i = 0; i < 2; i++) {
            PhotoPicker.CHOSEN.add(File.createTempFile("photo", ".png").getPath());
            tap(form, R.id.photo_view);
            Intent picking = started();
            PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, picking).setup().get();
            shadowOf(form).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        // 50 ms of looper time lays out the RecyclerView, so both photo rows exist as children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView photos = form.findViewById(R.id.pt_photo_rv);
        assertEquals(2, photos.getChildCount());

        photos.getChildAt(0).findViewById(R.id.imv_photo).performClick();
        // Both clicks land before the looper runs; only one photo is removed.
        photos.getChildAt(1).findViewById(R.id.imv_photo).performClick();
        idle();
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void buyFormWithAnEndAddressShowsItsPriceAndSubmits() {
        PaotuiVerifyActivity form = open(PaotuiVerifyActivity.class, form(1, site("深圳北站", 22.6158, 114.0358)));
        pick(form, R.id.pt_end_place, new Intent().putExtra("this is site flag", site("世界之窗", 22.5406, 113.9799)));
        ((TextView) form.findViewById(R.id.buy_edit)).setText("两瓶水");
        double price = Double.parseDouble(text(form, R.id.total_money));
        click(form, "立即下单");
        Map<String, Object> order = Orders.get().list("paotui", o -> o.get("passengerId").equals(ME)).get(0);
        assertEquals(List.of("世界之窗", price), List.of(order.get("endAddress"), order.get("shouldPay")));
    }

    @Test
    public void buyTypeWithoutTheServicesRowSubmits() {
        List<Map<String, Object>> types = server.types(1);
        ((List<?>) types.get(1).get("typeDetailed")).remove(13);
        PaotuiVerifyActivity form = open(PaotuiVerifyActivity.class, form(1, site("深圳北站", 22.6158, 114.0358))
                .putExtra("pao_tui_type", GsonUtil.toJson(types)));
        pick(form, R.id.pt_end_place, new Intent().putExtra("this is site flag", site("世界之窗", 22.5406, 113.9799)));
        ((TextView) form.findViewById(R.id.buy_edit)).setText("两瓶水");
        int placed = Orders.get().list("paotui", o -> o.get("passengerId").equals(ME)).size();
        click(form, "立即下单");
        assertEquals(placed + 1, Orders.get().list("paotui", o -> o.get("passengerId").equals(ME)).size());
    }

    @Test
    public void formWithoutEndAddressIsRefused() {
        PaotuiVerifyActivity form = open(PaotuiVerifyActivity.class, form(0, null));
        // Only a start address is picked.
        pick(form, R.id.pt_start_place, new Intent().putExtra("this is site flag", site("深圳北站", 22.6158, 114.0358)));
        int before = Orders.get().list("paotui", o -> true).size();
        click(form, "立即下单");
        assertEquals("收件地址", ShadowToast.getTextOfLatestToast());
        // Without an end address, 收件地址 is toasted and no order is stored.
        assertEquals(before, Orders.get().list("paotui", o -> true).size());
    }

    @Test
    public void errandAtNowIsOrdered() {
        PaotuiVerifyActivity form = open(PaotuiVerifyActivity.class, form(0, site("深圳北站", 22.6158, 114.0358)));
        pick(form, R.id.pt_end_place, new Intent().putExtra("this is site flag", site("世界之窗", 22.5406, 113.9799)));
        tap(form, R.id.pt_set_time_rel);
        // Confirming the time dialog unchanged leaves the time as 现在.
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("现在", text(form, R.id.pt_out_time));
        int before = Orders.get().list("paotui", o -> true).size();
        click(form, "立即下单");
        assertEquals(OrderActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(before + 1, Orders.get().list("paotui", o -> true).size());
    }

    @Test
    public void payingFirstTakesTheBalanceThroughThePayDialog() {
        // Prepay is switched on and the settings reloaded, so the form's button becomes 支付并下单.
        Host.start().part(BaseEndpoints.class).company(1).settings.put("errandPrePay", true);
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));
        server.balances.put(ME, 50.0);
        PaotuiVerifyActivity form = open(PaotuiVerifyActivity.class, form(1, site("深圳北站", 22.6158, 114.0358)));
        ((TextView) form.findViewById(R.id.buy_edit)).setText("两瓶水");
        ((TextView) form.findViewById(R.id.edit_reward)).setText("5");
        click(form, "支付并下单");
        click(form, form.getString(com.garvoza.client.base.R.string.pay_balance));
        // The balance option opens a dialog, and its pay_now button completes the payment.
        ShadowDialog.getLatestDialog().findViewById(com.garvoza.client.base.R.id.pay_now).performClick();
        idle();
        Map<String, Object> order = Orders.get().list("paotui", o -> o.get("passengerId").equals(ME)).get(0);
        assertEquals(true, order.get("ifPayed"));
        assertEquals("两瓶水", order.get("buyNeeds"));
        // The 5 typed as reward is part of what is taken from the 50 balance, alongside 8 for the
        // order.
        assertEquals(50 - 8 - 5, server.balances.get(ME), 0.001);
    }

    @Test
    public void runningOrderShowsTheCourierDetailsAndMenu() {
        long id = orderAt(0);
        PTRunningActivity run = open(PTRunningActivity.class, route("PTRunningActivity?mOrderId=" + id));
        assertEquals("派单中", text(run, R.id.toolbar_tv));
        click(run, "更多");
        // The p_chui_chui item in the 更多 popup sends a reminder; the server counts one.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.garvoza.client.base.R.id.p_chui_chui).performClick();
        idle();
        assertEquals("已提醒跑腿员", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Orders.get().find("paotui", id).get("reminders"));

        server.accept(id, 7001);
        // After the server accepts, an XRunEvent on the default EventBus reloads the screen, which
        // then shows the courier.
        EventBus.getDefault().post(new com.garvoza.client.base.entry.XRunEvent());
        idle();
        assertEquals("司机在路上", text(run, R.id.toolbar_tv));
        assertEquals("接单跑腿员：王师傅(P7001)", text(run, R.id.driver_info));
        click(run, "订单详情");
        assertTrue(Screen.texts(run).containsAll(List.of("深圳北站", "世界之窗", "一份文件", "2KG")));
        ((ViewGroup) run.findViewById(R.id.rv_pic)).getChildAt(0).performClick();
        Intent picture = started();
        // The first picture opens with the stored path errand/<id>_1.png.
        assertTrue(picture.getStringArrayExtra("picture_paths")[0].endsWith("errand/" + id + "_1.png"));
        click(run, "费用明细");
        assertTrue(Screen.dialog().contains(String.format("%.2f元", (double) Orders.get().find("paotui", id).get("shouldPay"))));

        click(run, "更多");
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.garvoza.client.base.R.id.p_cancel).performClick();
        Intent cancel = started();
        assertEquals(id, cancel.getLongExtra("order_id", 0));
        // Cancel starts a screen with the order id and order_type 3.
        assertEquals(3, cancel.getIntExtra("order_type", 0));
    }

    @Test
    public void payScreenShowsTheBillAndGoesOnOncePaid() {
        long id = orderAt(4);
        PTPayActivity pay = open(PTPayActivity.class, route("PTPayActivity?orderId=" + id));
        Object due = Orders.get().find("paotui", id).get("shouldPay");
        assertEquals(String.format("%.2f", (double) due), text(pay, R.id.tv_pay_money));
        click(pay, "查看明细");
        assertTrue(Screen.texts(pay).contains(String.format("%.2f元", (double) due)));
        click(pay, "重量费说明");
        assertTrue(Screen.dialog().get(1).contains("每公斤"));
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");

        tap(pay, R.id.ensure);
        // With the zero balance from setUp, paying reports 余额不足.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        server.setPaid(id);
        // Once the server marks the order paid, 1.5 s of looper time lets the screen report 支付完成
        // and start the rating screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
        Intent next = started();
        assertEquals(OrderEstimateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("orderId", 0));
    }

    @Test
    public void balancePaysTheServedOrder() {
        long id = orderAt(4);
        server.balances.put(ME, 100.0);
        PTPayActivity pay = open(PTPayActivity.class, route("PTPayActivity?orderId=" + id));
        tap(pay, R.id.ensure);
        // Paying from the balance keeps status 4 and takes exactly shouldPay from the 100.
        assertEquals(4, Orders.get().find("paotui", id).get("status"));
        assertEquals(100 - (double) Orders.get().find("paotui", id).get("shouldPay"), server.balances.get(ME), 0.001);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void finishedOrderIsRatedThenShownAsReviewed() {
        long id = orderAt(4);
        server.setPaid(id);
        OrderEstimateActivity rate = open(OrderEstimateActivity.class, route("OrderEstimateActivity?orderId=" + id));
        assertEquals("王师傅", text(rate, R.id.name));
        View stars = rate.findViewById(R.id.rating);
        // An ACTION_UP at 70% of the bar's width sets the rating shown as 非常满意.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 5, 0));
        assertEquals("非常满意", text(rate, R.id.txt_review));
        ((TextView) rate.findViewById(R.id.edit_review)).setText("很快");
        click(rate, "提交评价");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());

        OrderReviewActivity review = open(OrderReviewActivity.class, route("OrderReviewActivity?orderId=" + id));
        assertTrue(Screen.texts(review).containsAll(List.of("王师傅", "很快", "世界之窗")));
    }

    @Test
    public void notificationTapsOpenTheRunningThenThePayScreen() {
        long id = orderAt(2);
        NotificationReceiver receiver = new NotificationReceiver();
        // An accept tap starts a screen whose target_url routes to the running screen for this
        // order.
        receiver.onReceive(app, new Intent("accept").putExtra("orderId", id));
        Intent index = started();
        assertEquals("arouter://router.example/paotui/PTRunningActivity?mOrderId=" + id, index.getStringExtra("target_url"));
        PTRunningActivity run = open(PTRunningActivity.class, route("PTRunningActivity?mOrderId=" + id));

        server.finish(id);
        receiver.onReceive(app, new Intent("confirm").putExtra("orderId", id));
        // A confirm for a finished order closes the open running screen and starts the pay screen.
        assertTrue(run.isFinishing());
        Intent pay = started();
        assertEquals(PTPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getLongExtra("orderId", 0));
    }

    /** A push as CenterReceiver hands it to this part. */
    private void push(String type, long id) {
        // The broadcast is limited to the app's package and carries the push as JSON: type, title,
        // description and data.orderId.
        app.sendBroadcast(new Intent("com.garvoza.client.paotui.message").setPackage(app.getPackageName()).putExtra("push_message",
                "{\"type\":\"" + type + "\",\"title\":\"订单已取消\",\"description\":\"跑腿员取消了订单\",\"data\":{\"orderId\":" + id + "}}"));
        idle();
    }

    @Test
    public void pushesRefreshOrAskOnTheShownErrandAndAreNotificationsInTheBackground() {
        long id = orderAt(0);
        PTRunningActivity run = open(PTRunningActivity.class, route("PTRunningActivity?mOrderId=" + id));
        server.accept(id, 7001);
        push("ORDER_ACCEPT_ERRAND", id);
        // While the running screen is shown, an accept push refreshes it in place.
        assertEquals("司机在路上", text(run, R.id.toolbar_tv));
        push("CANCEL_ORDER_ERRAND", id);
        assertTrue(Screen.dialog().contains("跑腿员取消了订单"));
        click(run, app.getString(R.string.yes));
        // A cancel push asks in a dialog; answering yes finishes the screen.
        assertTrue(run.isFinishing());

        ActivityController<PTRunningActivity> left = Robolectric.buildActivity(PTRunningActivity.class,
                route("PTRunningActivity?mOrderId=" + id)).setup();
        // With the screen in the background, pushes post notifications; Screen.notificationTap
        // returns the intent a notification's tap sends.
        Host.background(left);
        push("ORDER_ACCEPT_ERRAND", id);
        assertEquals("accept", Screen.notificationTap(3).getAction());
        push("CANCEL_ORDER_ERRAND", id);
        new NotificationReceiver().onReceive(app, Screen.notificationTap(98));
        // The cancel notification's tap, passed to NotificationReceiver, finishes the screen left
        // in the background.
        assertTrue(left.get().isFinishing());
    }

    /** Taps the order list's first row once its page shows: the screen that tap starts. */
    private Intent tapFirst(OrderActivity orders) {
        idle();
        // The page has loaded once the route's two addresses show.
        assertTrue(Screen.texts(orders).containsAll(List.of("深圳北站", "世界之窗")));
        ((RecyclerView) orders.findViewById(com.garvoza.client.base.R.id.more)).getChildAt(0).performClick();
        return started();
    }

    @Test
    public void orderListOpensTheScreenOfTheOrdersStatus() {
        long id = orderAt(0);
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("this_is_service_flag", "service_paotui"));
        Intent run = tapFirst(orders);
        // An order at status 0 opens the running screen with mOrderId.
        assertEquals(List.of(PTRunningActivity.class.getName(), id), List.of(run.getComponent().getClassName(), run.getLongExtra("mOrderId", 0)));
        server.finish(id);
        // pulled down, as a user does, to see the new state
        SwipeRefreshLayout refresh = orders.findViewById(com.garvoza.client.base.R.id.refresh);
        // ReflectionHelpers reads SwipeRefreshLayout's private mListener, the listener the list
        // registered, and calls it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Intent pay = tapFirst(orders);
        // After finish, the same row opens the pay screen with orderId.
        assertEquals(List.of(PTPayActivity.class.getName(), id), List.of(pay.getComponent().getClassName(), pay.getLongExtra("orderId", 0)));
    }

    @Test
    public void refreshPushClosesTheFormAndAsksForTheTypesAgain() {
        PaotuiVerifyActivity form = open(PaotuiVerifyActivity.class, form(0, site("深圳北站", 22.6158, 114.0358)));
        // As CenterReceiver hands the push to this part.
        app.sendBroadcast(new Intent("com.garvoza.client.paotui.message").setPackage(app.getPackageName())
                .putExtra("push_message", "{\"type\":\"REFRESH_DATA\"}"));
        idle();
        // REFRESH_DATA finishes the open form and broadcasts refresh_pt_type so the types are
        // loaded again.
        assertTrue(form.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "refresh_pt_type".equals(i.getAction())));
    }
}
