/*
 * Follows one booked trip on ZCRunningActivity as the stub server moves it from dispatch through
 * acceptance to the ride. Each server step is followed by an XRunEvent on EventBus and a looper
 * idle, so the screen reloads the order and shows the new state. The menu helper opens the
 * toolbar's overflow popup and taps an item by id; it covers reminding the driver, cancelling and
 * sharing. The second test opens a trip already under way and shares it by SMS.
 */
package com.garvoza.client.zhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.zhuanche.activity.ZCRunningActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stub.host.Screen;
import stub.server.ZhuanCheEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RunningTest {

    /** The ··· menu's item with this id. */
    private static void menu(ZCRunningActivity running, int item) {
        // The items live in a popup window, which is found as the application's latest one after
        // the more button is tapped.
        ZC.tap(running.findViewById(R.id.toolbar_more));
        ZC.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    @Test
    public void tripIsFollowedFromTheWaitToTheRide() {
        ZhuanCheEndpoints server = ZC.setUp();
        // The returned map is the server's live order, so counters such as "reminders" can be read
        // from it later.
        Map<String, Object> order = server.book(ZC.MEMBER, "深圳北站", 22.6158, 114.0358, "深圳市民中心", 22.5493, 114.0653);
        long id = (Long) order.get("id");
        ZCRunningActivity running = ZC.route("arouter://client.garvoza.com/zhuanche/ZCRunningActivity?orderId=" + id, ZCRunningActivity.class);
        View root = running.getWindow().getDecorView();
        // A fresh order shows the dispatching state, both places and the car class.
        assertTrue(Screen.texts(root).containsAll(java.util.List.of("派单中", "深圳北站", "深圳市民中心", "舒适型")));

        // waiting for a driver: remind
        menu(running, R.id.p_chui_chui);
        assertEquals("已提醒司机", ShadowToast.getTextOfLatestToast());
        // One reminder tap raises the order's reminder count from 0 to 1.
        assertEquals(1, order.get("reminders"));

        // a driver accepts (the push refreshes the screen): his card, his place on the map, his phone
        server.accept(id);
        // Stands in for the push that tells the screen to reload after the accept.
        EventBus.getDefault().post(new XRunEvent());
        ZC.idle();
        assertTrue(Screen.texts(root).containsAll(java.util.List.of("司机在路上", "接单司机:王师傅(ZC301)", "粤B12345(舒适型)")));
        // Advancing the looper ten seconds lets timed work run that puts the driver's position on
        // the map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ZC.markers(running, R.id.map_view).contains("22.616,114.036"));
        ZC.tap(running.findViewById(R.id.driver_phone));
        // The phone tap starts a dial intent with the driver's number as a tel: URI.
        assertEquals("tel:13800000301", shadowOf(running).getNextStartedActivity().getDataString());

        menu(running, R.id.p_cancel);
        Intent cancel = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
        // The cancel screen gets order type 2 and the order id under "order_id", not "orderId".
        assertEquals(2, cancel.getIntExtra("order_type", 0));
        assertEquals(id, cancel.getLongExtra("order_id", 0));

        // the ride: fee and distance from the running info, the trip shared to WeChat
        server.arrive(id);
        server.start(id);
        EventBus.getDefault().post(new XRunEvent());
        // The running-info broadcast carries mileage 3.5 and amount 26.8, which the screen formats
        // to two decimals, as in "3.50" and "26.80".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.garvoza.client.zhuanche.runinfo")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("mileage", 3.5).putExtra("totalAmount", 26.8));
        ZC.idle();
        assertEquals("已行驶3.50公里，当前费用26.80元", ((TextView) running.findViewById(R.id.run_info)).getText().toString());
        // Clearing the recorded requests makes this share's request the first one, at index 0.
        WXAPIStandIn.SENT.clear();
        menu(running, R.id.p_share);
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        WXWebpageObject page = (WXWebpageObject) ((SendMessageToWX.Req) WXAPIStandIn.SENT.get(0)).message.mediaObject;
        // The shared page URL is the configured share base plus the zhuanche share path and the
        // order id.
        assertEquals(ServerConfig.shareBaseUrl + "share/zhuanche?orderId=" + id, page.webpageUrl);
    }

    @Test
    public void tripIsSharedBySms() {
        ZhuanCheEndpoints server = ZC.setUp();
        long id = (Long) server.book(ZC.MEMBER, "深圳北站", 22.6158, 114.0358, "深圳市民中心", 22.5493, 114.0653).get("id");
        // The order is already under way when its screen opens, so no push or event is needed
        // before sharing.
        server.accept(id);
        server.arrive(id);
        server.start(id);
        ZCRunningActivity running = ZC.route("arouter://client.garvoza.com/zhuanche/ZCRunningActivity?orderId=" + id, ZCRunningActivity.class);
        menu(running, R.id.p_share);
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信");
        Intent sms = shadowOf(running).getNextStartedActivity();
        // The SMS intent uses ACTION_SENDTO with an empty "smsto:" recipient and puts the same
        // share link in its body.
        assertEquals(java.util.List.of(Intent.ACTION_SENDTO, "smsto:", "我的行程：" + ServerConfig.shareBaseUrl + "share/zhuanche?orderId=" + id),
                java.util.List.of(sms.getAction(), sms.getDataString(), sms.getStringExtra("sms_body")));
    }
}
