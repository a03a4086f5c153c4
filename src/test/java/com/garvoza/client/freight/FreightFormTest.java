/*
 * Drives the freight order form under Robolectric. Each test opens FreightActivity with a truck
 * type and a start site, then fills stops through the screens the form starts. The checks cover
 * the estimate, the coupon, cash on delivery and the remark, and then the request the form hands
 * to the confirm screen. No screen the form opens is launched by the system: the test builds each
 * one from the captured intent and feeds its result back with receiveResult. The static helpers
 * tap, idle and text are shared with the other freight tests.
 */
package com.garvoza.client.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.freight.activity.FillMsgActivity;
import com.garvoza.client.freight.activity.FillRemarkActivity;
import com.garvoza.client.freight.activity.FreightActivity;
import com.garvoza.client.freight.activity.FreightVerifyActivity;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.http.GsonUtil;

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
import stub.host.Screen;
import stub.server.FreightEndpoints;

@RunWith(RobolectricTestRunner.class)
public class FreightFormTest {

    /**
     * Rebuilt in setUp, so every test starts with only the start site set and no end.
     */
    private FreightActivity form;

    @Before
    public void setUp() {
        Host.start();
        Host.login("13800000001", 9);
        // The truck type is parsed from JSON and passed as hy_type, with a Site as start_site;
        // setup() runs the activity through create, start and resume before any test touches it.
        FreightType type = GsonUtil.parseJson("{\"id\":11,\"areaId\":11,\"typeName\":\"小面包车\"}", FreightType.class);
        form = Robolectric.buildActivity(FreightActivity.class, new Intent()
                .putExtra("hy_type", type).putExtra("start_site", site("深圳北站", 22.6158, 114.0358))).setup().get();
    }

    /**
     * Every site gets the same address, and the form joins name and address in its row text, which
     * is the form the text assertions match.
     */
    private static Site site(String name, double lat, double lng) {
        Site s = new Site();
        s.name = name;
        s.address = "深圳市";
        s.latitude = lat;
        s.longitude = lng;
        return s;
    }

    /** Taps a view that shows no text of its own (a row), then runs what the tap posted. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the tasks queued on the main looper up to now, so posted callbacks and replies finish
     * before the next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next recorded activity start, or returns null when none is left; each call consumes
     * one start, so starts must be read in the order they happened.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Fills the stop screen the form opened (place from the site picker, contact typed) and hands it back. */
    private void fillStop(Site place, String phone) {
        // The form must already have started FillMsgActivity, through a tap on a stop row, before
        // this is called; otherwise the assertion fails.
        Intent opened = next();
        assertEquals(FillMsgActivity.class.getName(), opened.getComponent().getClassName());
        FillMsgActivity fill = Robolectric.buildActivity(FillMsgActivity.class, opened).setup().get();
        // Tapping the site row starts the site picker, and its answer is delivered by hand with
        // the chosen Site under the extra key the stop screen reads.
        tap(fill, R.id.ll_site);
        Intent choice = next();
        assertEquals(ChoiceSiteActivity.class.getName(), choice.getComponent().getClassName());
        shadowOf(fill).receiveResult(choice, Activity.RESULT_OK, new Intent().putExtra("this is site flag", place));
        ((EditText) fill.findViewById(R.id.edit_fre_name)).setText("张三");
        ((EditText) fill.findViewById(R.id.et_phone)).setText(phone);
        // Confirming sets the stop screen's result intent, which is then passed to the form as the
        // answer to the intent that opened the stop screen.
        Screen.click(fill.getWindow().getDecorView(), "确定");
        shadowOf(form).receiveResult(opened, Activity.RESULT_OK, shadowOf(fill).getResultIntent());
    }

    @Test
    public void routeWithoutAnEndIsRefused() {
        // With only a start site, Next shows a toast and starts nothing, so next() returns null.
        Screen.click(form.getWindow().getDecorView(), "下一步");
        assertEquals("请填写起点和终点", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());
    }

    @Test
    public void routeWithAStopIsEstimatedThenGoesToConfirm() {
        assertTrue(Screen.texts(form).contains("深圳北站 深圳市"));
        // The first stop is filled through the end row and becomes the destination.
        tap(form, R.id.rl_end);
        fillStop(site("深圳大学", 22.5395, 113.9420), "13900000002");
        Screen.click(form.getWindow().getDecorView(), "添加途经点");
        // The waypoint has an empty contact phone and is still accepted; its row shows two spaces
        // between name and address.
        fillStop(site("世界之窗", 22.5406, 113.9799), "");
        // Changing the route requests a new estimate, and idle lets it return before the price is
        // read.
        idle();
        assertTrue(Screen.texts(form).contains("世界之窗  深圳市"));
        // 30 + 3/km + 0.5/min over the stand-in's route (18.25 km, 36 min)
        assertEquals("102.80", text(form, R.id.estimate_price));
        assertEquals("暂无可用优惠券", text(form, R.id.coupon_txt));

        // The amount typed into the cash-on-delivery dialog only sticks once the dialog is
        // confirmed; see anAmountLeftWithoutConfirmingUnticksCashOnDelivery.
        Screen.click(form.getWindow().getDecorView(), "代收货款");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_money)).setText("200");
        Screen.click(form.getWindow().getDecorView(), "确定");
        Screen.click(form.getWindow().getDecorView(), "备注");
        Intent opened = next();
        FillRemarkActivity remark = Robolectric.buildActivity(FillRemarkActivity.class, opened).setup().get();
        ((EditText) remark.findViewById(R.id.freight_edit)).setText("易碎品");
        Screen.click(remark.getWindow().getDecorView(), "确定");
        shadowOf(form).receiveResult(opened, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        // The fee breakdown start is consumed here so that the next call to next() sees the
        // confirm screen.
        tap(form, R.id.price_container);
        assertEquals(FeeDetailActivity.class.getName(), next().getComponent().getClassName());

        Screen.click(form.getWindow().getDecorView(), "下一步");
        Intent verify = next();
        assertEquals(FreightVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // The confirm screen receives the whole request as JSON under freight_request.
        FreRequest request = GsonUtil.parseJson(verify.getStringExtra("freight_request"), FreRequest.class);
        // The request holds start, waypoint and end, with the end last even though it was filled
        // first.
        assertEquals(3, request.ways.size());
        assertEquals("深圳大学  深圳市", request.ways.get(2).address);
        assertEquals(200, request.returnMount, 0);
        assertTrue(request.isNeedReturnMoney);
        assertEquals("易碎品", request.memo);
        // The budget sent on equals the shown estimate.
        assertEquals(102.8, request.budget.money, 0);
    }

    @Test
    public void aCouponPickedBeforeTheChangedRouteIsEstimatedIsAppliedToTheNewPrice() {
        // A second login with id 2901, so the coupon list stored under 2901 belongs to this user.
        Host.login("13800000001", 2901);
        // A single coupon worth 5 whose end time never passes, so it stays valid.
        Host.start().part(FreightEndpoints.class).coupons.put(2901L, List.of(Map.of("couponId", 71, "couponType", 1,
                "couponMoney", 5, "couponTitle", "5元券", "endTime", Long.MAX_VALUE)));
        // The first route is fully estimated through idle; the end is then changed with no idle,
        // so the new estimate is still pending when the coupon is picked.
        tap(form, R.id.rl_end);
        fillStop(site("世界之窗", 22.5406, 113.9799), "13900000002");
        idle();
        tap(form, R.id.rl_end);
        fillStop(site("深圳大学", 22.5395, 113.9420), "13900000002");
        // the new route's estimate has not come in yet
        form.findViewById(R.id.coupon_txt).performClick();
        Intent coupons = next();
        assertEquals(ValidCouponActivity.class.getName(), coupons.getComponent().getClassName());
        // The coupon picker answers with index 0 into the list it showed.
        shadowOf(form).receiveResult(coupons, Activity.RESULT_OK, new Intent().putExtra("coupon_index", 0));
        // Idle delivers the pending estimate; the check below shows the earlier coupon was kept
        // and applied to that estimate.
        idle();
        // 96.60 for the new route, less the 5 yuan coupon
        assertEquals("91.60", text(form, R.id.estimate_price));
        assertEquals("优惠券抵扣5.0元", text(form, R.id.coupon_txt));
    }

    @Test
    public void anAmountLeftWithoutConfirmingUnticksCashOnDelivery() {
        Screen.click(form.getWindow().getDecorView(), "代收货款");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_money)).setText("200");
        // Cancelling the dialog instead of confirming leaves the amount unused, and the checkbox
        // must end up unticked.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertFalse(((CheckBox) form.findViewById(R.id.cb_money)).isChecked());
    }
}
