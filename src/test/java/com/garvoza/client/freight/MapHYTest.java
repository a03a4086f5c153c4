/*
 * Tests the freight tab on the home map screen. openHome turns on only the freight service for
 * company 1, loads settings through SplashModel for a fixed location, logs in and builds
 * MapActivity. The tests then read the truck-type tabs and follow the order buttons. A separate
 * test removes the company id and checks that the tab reports the error instead of failing.
 */
package com.garvoza.client.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.freight.activity.FreightActivity;
import com.garvoza.client.freight.activity.LinesActivity;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.host.Host;
import stub.host.Screen;
import stub.server.BaseEndpoints;
import stub.server.FreightEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MapHYTest {

    private MapActivity openHome() {
        BaseEndpoints.Company company = Host.start().part(BaseEndpoints.class).company(1);
        // Each service flag is set true only for freight, so freight is the sole enabled service.
        for (String s : company.services.keySet()) company.services.put(s, s.equals("freight"));
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));
        Host.login("13800000001", 9);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    @Test
    public void withoutACompanyTheTabSaysSoInsteadOfCrashing() {
        Host.start();
        // Freight is enabled but companyId is removed, so loading truck types ends in a toast and
        // no tabs are added.
        App.getAppPreferences().edit().putBoolean("service_huoyun", true).remove("companyId").apply();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("company id error", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TabLayout) map.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void freightTabShowsTruckTypesAndOpensTheOrderForm() {
        Host.start().part(FreightEndpoints.class).addDriver(501, 12, 22.6160, 114.0360);
        MapActivity map = openHome();
        List<String> texts = Screen.texts(map);
        assertTrue(texts.contains("小面包车入城"));
        assertTrue(texts.contains("载重(吨)：0.6"));
        ((TabLayout) map.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the second tab shows that type's dimensions.
        assertTrue(Screen.texts(map).contains("长*宽*高(米)：4.2*2.0*1.9"));

        // The order button starts the form with the selected type, here id 12, and the start site
        // shown on the home screen.
        Screen.click(map.getWindow().getDecorView(), "立即下单");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FreightActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, ((FreightType) next.getParcelableExtra("hy_type")).id);
        assertEquals("深圳北站", ((Site) next.getParcelableExtra("start_site")).name);
        Screen.click(map.getWindow().getDecorView(), "常用路线");
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LinesActivity.class.getName(), next.getComponent().getClassName());
    }
}
