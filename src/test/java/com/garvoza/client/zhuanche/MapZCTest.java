/*
 * Drives the zhuanche home tab inside MapActivity from the first position through a finished
 * booking. The tab is found as the fragment tagged "service_zhuanche", and each step reads views
 * from that fragment's root. The start field shows the place found near the position loaded in
 * ZC.setUp, which also places the nearby drivers' markers. The steps then pick a time, switch to
 * an airport pickup, take a destination back from ChoiceSiteActivity and confirm. Every field set
 * along the way must reach the ZhuanCheActivity intent.
 */
package com.garvoza.client.zhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.zhuanche.activity.ZhuanCheActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class MapZCTest {

    @Before
    public void setUp() {
        // Runs before each test so that every map starts from the same company, login and
        // position.
        ZC.setUp();
    }

    @Test
    public void homeTabFindsTheAirportAndOpensTheBooking() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Idling the main looper lets the fragment load and fill in the start place and the driver
        // markers before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = map.getSupportFragmentManager().findFragmentByTag("service_zhuanche").getView();
        TextView start = root.findViewById(R.id.tv_out_set_place);
        assertEquals("深圳北站", start.getText().toString());
        // The tab count is fixed by the service types shown for this company.
        assertEquals(8, ((TabLayout) root.findViewById(R.id.tabs)).getTabCount());
        // the free drivers near the start are on the map
        assertEquals(List.of("22.616,114.036", "22.614,114.034"), ZC.markers(map, com.garvoza.client.base.R.id.map_view));

        // a booking ahead of time: the time row opens the picker at its first tap
        ((TabLayout) root.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 turns on the time row, and its tap opens a picker dialog that the next line
        // confirms.
        ZC.tap(root.findViewById(R.id.rl_time));
        Screen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The confirmed time must have two digits each for month, day, hour and minute.
        assertTrue(((TextView) root.findViewById(R.id.time_tv)).getText().toString().matches("\\d\\d月\\d\\d日 \\d\\d时\\d\\d分"));

        // the sheet of service types: an airport pickup starts at the airport found nearby
        Screen.click(root, "更多");
        // The label itself is only text, so the tap goes to its parent, the clickable item in the
        // sheet.
        ZC.tap((View) Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "接机").getParent());
        assertEquals("深圳宝安国际机场", start.getText().toString());
        // An airport pickup swaps in the flight-number field and its hint.
        assertEquals("请输入航班号", ((EditText) root.findViewById(R.id.et_no)).getHint().toString());
        ((EditText) root.findViewById(R.id.et_no)).setText("CZ3456");

        ZC.tap(root.findViewById(R.id.to_end));
        Intent pick = shadowOf(map).getNextStartedActivity();
        assertEquals(ChoiceSiteActivity.class.getName(), pick.getComponent().getClassName());
        // The picked destination comes back under the key "this is site flag", as a Site built by
        // ZC.site.
        shadowOf(map).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("this is site flag", ZC.site("深圳市民中心", 22.5493, 114.0653)));
        assertEquals("深圳市民中心", ((TextView) root.findViewById(R.id.tv_to_place)).getText().toString());

        Screen.click(root, "确定");
        // The booking screen is started from the application, not from the map activity, so it is
        // read from the application shadow.
        Intent booking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZhuanCheActivity.class.getName(), booking.getComponent().getClassName());
        // The "jieji" type tag, the flight number and both Sites must carry over unchanged to the
        // booking screen.
        assertEquals("jieji", booking.getStringExtra("type_tag"));
        assertEquals("CZ3456", booking.getStringExtra("ban_ci"));
        assertEquals("深圳宝安国际机场", ((Site) booking.getParcelableExtra("start_site")).name);
        assertEquals("深圳市民中心", ((Site) booking.getParcelableExtra("end_site")).name);
    }
}
