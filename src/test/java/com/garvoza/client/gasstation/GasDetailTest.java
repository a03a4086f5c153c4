/*
 * Robolectric tests of a gas station's detail screen, each reaching it the way a user does. home()
 * stores gas-only settings at 深圳北站 and opens MapActivity, a passenger logs in, the station's row
 * on the home tab is tapped, and the intent that tap started is built into a GasDetailActivity.
 * The first test seeds a review on station 1 (中石化民治站) and follows the screen's taps to the fuel
 * grades, navigation, all reviews and payment. The second shows that paying at station 2 (中石油福田站)
 * goes through a warning screen first.
 */
package com.garvoza.client.gasstation;

import static com.garvoza.client.gasstation.Device.home;
import static com.garvoza.client.gasstation.Device.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.gasstation.activity.GasDetailActivity;
import com.garvoza.client.gasstation.activity.GasMoreEvaluateActivity;
import com.garvoza.client.gasstation.activity.GasPayActivity;
import com.garvoza.client.gasstation.activity.GasPayWarnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.GasEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h1280dp")
public class GasDetailTest {

    /** The detail screen of a station, opened from the home tab by a logged-in passenger. */
    static GasDetailActivity detail(String station) {
        // Login comes after home(), so the tab is first built for a guest; the row tap below then
        // opens the detail, where a guest's tap would start the login screen (see GasListTest).
        MapActivity map = home();
        Host.login("13900000013", 2013);
        // The row is found inside the fragment container by its station name; tap climbs to the
        // nearest clickable ancestor, clicks it and lets the looper run 50 ms.
        tap(map.findViewById(R.id.fl_fragment), station);
        // Robolectric records the start without launching anything, so the intent is taken from
        // the shadow and built by hand; the detail therefore gets exactly the extras the list
        // sent.
        Intent intent = shadowOf(map).getNextStartedActivity();
        GasDetailActivity detail = Robolectric.buildActivity(GasDetailActivity.class, intent).setup().get();
        // Lets the detail's replies and first layout run before callers read its texts.
        Device.settle();
        return detail;
    }

    @Test
    public void detailShowsPricesAndLatestReviewNavigatesAndPaysNearby() {
        Map<String, Object> review = new LinkedHashMap<>();
        review.put("clientName", "老王");
        review.put("content", "加油快，服务好");
        review.put("score", 4.0);
        review.put("created", 1700000000000L);
        // The review is added to station 1 on the stub server before the screen loads, so it is
        // the one the detail shows as the latest.
        Host.start().part(GasEndpoints.class).station(1).reviews.add(review);
        GasDetailActivity detail = detail("中石化民治站");
        List<String> texts = Screen.texts(detail);
        assertTrue(texts.contains("92#"));
        assertTrue(texts.contains("7.35"));
        assertTrue(texts.contains("直降0.30"));
        assertTrue(texts.contains("老王"));
        assertTrue(texts.contains("加油快，服务好"));
        // The stored score 4.0 is shown with two decimals.
        assertTrue(texts.contains("评分：4.00"));

        View root = detail.getWindow().getDecorView();
        // 全部油价 opens the grade list R.id.rv; picking 95# hides that list and shows the 95# price
        // 7.86 in place of the 92# price 7.35.
        tap(root, "全部油价");
        tap(detail.findViewById(R.id.rv), "95#");
        assertEquals(View.GONE, detail.findViewById(R.id.rv).getVisibility());
        assertTrue(Screen.texts(detail).contains("7.86"));

        tap(root, "导航");
        // Navigation adds a fragment tagged "app" to the detail's fragment manager rather than
        // starting an activity.
        assertNotNull(detail.getFragmentManager().findFragmentByTag("app"));

        tap(root, "查看全部评价");
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(GasMoreEvaluateActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(1, more.getLongExtra("mGasId", 0));

        // Station 1 is near the stored position, so pay starts directly with no warning; the 95#
        // picked above travels as selectGasNumber, with all three grades in oilList.
        tap(root, "去支付");
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(GasPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("95#", pay.getStringExtra("selectGasNumber"));
        assertEquals(3, pay.getParcelableArrayListExtra("oilList").size());
    }

    @Test
    public void payingFarFromTheStationWarnsFirst() {
        GasDetailActivity detail = detail("中石油福田站");
        // Station 2 is far from the stored position, so the same button starts GasPayWarnActivity
        // instead of the pay screen.
        tap(detail.getWindow().getDecorView(), "去支付");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GasPayWarnActivity.class.getName(), intent.getComponent().getClassName());
        GasPayWarnActivity warn = Robolectric.buildActivity(GasPayWarnActivity.class, intent).setup().get();
        assertTrue(Screen.texts(warn).contains("中石油福田站"));
        tap(warn.getWindow().getDecorView(), "继续支付");
        Intent pay = shadowOf(warn).getNextStartedActivity();
        assertEquals(GasPayActivity.class.getName(), pay.getComponent().getClassName());
        // 继续支付 goes on to pay with isFar set and station 2's id.
        assertTrue(pay.getBooleanExtra("isFar", false));
        assertEquals(2, pay.getLongExtra("mGasId", 0));
        tap(warn.getWindow().getDecorView(), "重新选择");
        assertTrue(warn.isFinishing());
        // 重新选择 finishes both the warning and the detail screen.
        assertTrue(detail.isFinishing());
    }
}
