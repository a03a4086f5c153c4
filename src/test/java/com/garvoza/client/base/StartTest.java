/*
 * Robolectric tests of start-up: the splash screen's permission and environment dialogs, how an
 * incoming page link is passed on, the services and settings the company's settings produce, and
 * the update offer. Each test runs against the stub host, which is prepared in setUp so that every
 * service of company 1 starts switched off and the custom tab settings start empty. Tests opt in
 * by changing `company` before loading settings through SplashModel.
 */
package com.garvoza.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.activity.SplashActivity;
import com.garvoza.client.base.entry.EmService;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.UpdateChecker;
import com.garvoza.client.lib.update.UpdateHelper;
import com.garvoza.client.lib.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;
import stub.host.Screen;
import stub.server.BaseEndpoints;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Stub server data for company 1. Tests change its maps before a settings load reads them.
     */
    private BaseEndpoints.Company company;

    @Before
    public void setUp() {
        company = Host.start().part(BaseEndpoints.class).company(1);
        // Every listed service is switched off, so each test sees only the services it enables.
        for (String s : company.services.keySet()) company.services.put(s, false);
        // Empty custom title and content, so no custom tab appears unless a test sets both.
        company.settings.put("customTitle", null);
        company.settings.put("customContent", null);
    }

    @Test
    public void splashAsksThenChecksTheEnvironment() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first dialog asks about permissions. Answering yes must lead to a runtime request
        // whose first permission is coarse location.
        assertTrue(Screen.dialog().contains(splash.getString(R.string.permission_hint)));
        Screen.click(splash.getWindow().getDecorView(), splash.getString(R.string.yes));
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        String[] permissions = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Grants every requested permission in the shadow application and reports all of them as
        // granted. The splash then goes on as if the user had allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] granted = new int[permissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(1, permissions, granted);

        // Under this host the emulator check answers true: the splash stops there.
        assertTrue(Screen.dialog().contains("检测到当前运行环境为模拟器，不能正常运行"));
        Screen.click(splash.getWindow().getDecorView(), splash.getString(R.string.yes));
        assertTrue(splash.isFinishing());
        // Read with a default of true. Seeing false shows that answering the hint stored the flag.
        assertEquals(false, App.getAppPreferences().getBoolean("HINT_PERMISSION", true));
    }

    @Test
    public void onlyTheAppsOwnIndexIntentHandsThePageToOpenToTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "arouter://client.garvoza.com/zhuanche/ZCRunningActivity?orderId=1";
        // An explicit action restricted to this app's package. It is then resolved to the
        // component that declares it, as the system would deliver it.
        Intent index = new Intent("com.garvoza.me.client.activity.index").setPackage(app.getPackageName());
        index.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(index, 0).activityInfo.name));
        // Only get() is called, so no lifecycle runs, and the auth callback is invoked directly
        // with success.
        Robolectric.buildActivity(SplashActivity.class, index.putExtra("target_url", page)).get().onAuthChecked(true);
        assertEquals(page, shadowOf(app).getNextStartedActivity().getStringExtra("target_url"));

        // A plain launch of SplashActivity with the same extra must not pass the page on. The next
        // screen is the map, without target_url.
        Intent launcher = new Intent(app, SplashActivity.class).putExtra("target_url", page);
        Robolectric.buildActivity(SplashActivity.class, launcher).get().onAuthChecked(true);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getStringExtra("target_url"));
    }

    @Test
    public void settingsOfTheCompanyDecideTheServices() {
        company.services.put("daijia", true);
        company.services.put("freight", true);
        company.services.put("zhuanxian", true);
        company.services.put("zhuanche", true);
        // Blocks until the settings load for these coordinates finishes, so the stored services
        // can be read right after.
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));

        List<String> tags = new ArrayList<>();
        for (EmService s : EmUtil.getEnabledServices(App.getContext())) tags.add(s.serviceTag);
        // The expected list fixes the order EmUtil returns. This is not the order in which the
        // four services were switched on above.
        assertEquals(List.of("service_daijia", "service_zhuanche", "service_huoyun", "service_zhuanxian"), tags);
        // The settings load also stores the company id, here 1.
        assertEquals(1, App.getAppPreferences().getLong("companyId", 0));
    }

    @Test
    public void homeScreenShowsTheServiceTabsAndTheSiteUnderTheMap() {
        // With every service off, setting both the custom title and the custom content is what
        // makes the single tab below appear.
        company.settings.put("customTitle", "活动");
        company.settings.put("customContent", "about:blank");
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));

        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Runs the work posted to the main looper during setup, so the tabs and the current site
        // are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = map.findViewById(R.id.service_tab);
        assertEquals(1, tabs.getTabCount());
        assertEquals("活动", tabs.getTabAt(0).getText().toString());
        Site site = map.getMapPresenter().getCurrentSite();
        assertEquals("深圳北站", site.name);
        // The site must also carry a real position, not the default zero.
        assertTrue(site.latitude != 0);
    }

    @Test
    public void updateCheckOffersANewerVersionThenGoesOn() {
        // The stub reports a newer version code, so the helper should offer an update.
        Host.start().part(BaseEndpoints.class).latestVersionCode = 2;
        // Only get() is called: no lifecycle runs, and the activity serves as the context for the
        // helper.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        final List<String> outcome = new ArrayList<>();
        new UpdateHelper(splash, UpdateChecker.getUpdateUrl(), new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {
                outcome.add("next");
            }

            @Override
            public void onNoVersion() {
                outcome.add("none");
            }
        });
        // The update check is asynchronous, so the test waits until a dialog is on screen.
        Host.waitFor(() -> !Screen.dialog().isEmpty());
        assertTrue(Screen.dialog().contains("更新到 1.2"));
        // The label comes from the library's R, because the update dialog's strings live there.
        // Choosing later must call onNext and never onNoVersion.
        Screen.click(splash.getWindow().getDecorView(), splash.getString(com.garvoza.client.lib.R.string.lib_update_later));
        assertEquals(List.of("next"), outcome);
    }
}
