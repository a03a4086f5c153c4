/*
 * Robolectric tests of the gas station list, shown both as MapActivity's home tab and as the
 * standalone GasActivity reached through its ARouter path. Each test starts from home(), which
 * stores gas-only settings at a fixed position, then reads the list's texts through Screen, taps
 * the filter controls and checks which station names remain. The first test also shows that a
 * guest's tap on a row starts the login screen, and that after Host.login the same tap starts the
 * detail with the station's id and the chosen fuel.
 */
package com.garvoza.client.gasstation;

import static com.garvoza.client.gasstation.Device.home;
import static com.garvoza.client.gasstation.Device.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.gasstation.activity.GasActivity;
import com.garvoza.client.gasstation.activity.GasDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.host.Host;
import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h1280dp")
public class GasListTest {

    @Test
    public void homeTabListsNearbyStationsFiltersThemAndGatesTheDetailBehindLogin() {
        MapActivity map = home();
        View root = map.findViewById(R.id.fl_fragment);
        List<String> texts = Screen.texts(root);
        // Nearby rows come in a fixed order, 民治 above 福田, and 天河 is left out of the list.
        assertTrue(texts.indexOf("中石化民治站") < texts.indexOf("中石油福田站"));
        assertTrue(texts.contains("中海油龙岗站"));
        assertFalse(texts.contains("中石化天河站"));

        tap(map.findViewById(R.id.oil_no));
        // Choosing 天然气 in the fuel menu keeps only the stations that sell it.
        tap(root, "天然气");
        texts = Screen.texts(root);
        assertTrue(texts.contains("中海油龙岗站"));
        assertFalse(texts.contains("中石化民治站"));

        tap(map.findViewById(R.id.oil_brand));
        // The brand button opens the filtrate panel; back then closes the panel and does not
        // finish the activity.
        assertEquals(View.VISIBLE, map.findViewById(R.id.filtrate).getVisibility());
        map.onBackPressed();
        assertEquals(View.GONE, map.findViewById(R.id.filtrate).getVisibility());
        assertFalse(map.isFinishing());

        tap(root, "中海油龙岗站");
        // A guest's tap routes to Login3Activity instead of the detail.
        assertEquals(Login3Activity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        Host.login("13900000013", 2013);
        tap(root, "中海油龙岗站");
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(GasDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getLongExtra("gasStationId", 0));
        // Row 龙岗 carries id 4, and the fuel chosen earlier, 天然气, is kept and sent as gasNumber.
        assertEquals("天然气", detail.getStringExtra("gasNumber"));
    }

    @Test
    public void gasActivityRouteShowsTheSameListByBrand() {
        MapActivity map = home();
        // The route is given map as its context, so the start is read from map's shadow and built
        // into GasActivity by hand.
        ARouter.getInstance().build("/gasstation/GasActivity").navigation(map);
        Intent intent = shadowOf(map).getNextStartedActivity();
        GasActivity gas = Robolectric.buildActivity(GasActivity.class, intent).setup().get();
        Device.settle();
        tap(gas.findViewById(R.id.oil_brand));
        // Brand 中石油 keeps 福田 and drops the 中石化 station.
        tap(gas.findViewById(R.id.rv_filtrate), "中石油");
        List<String> texts = Screen.texts(gas);
        assertTrue(texts.contains("中石油福田站"));
        assertFalse(texts.contains("中石化民治站"));
    }
}
