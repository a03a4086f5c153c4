package com.garvoza.client.zhuanche;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.host.Host;
import stub.server.BaseEndpoints;
import stub.server.ZhuanCheEndpoints;

/** What the zhuanche tests share: a Shenzhen company offering zhuanche, a logged-in passenger. */
final class ZC {
    static final long MEMBER = 9001;

    static ZhuanCheEndpoints setUp() {
        BaseEndpoints.Company company = Host.start().part(BaseEndpoints.class).company(1);
        for (String s : company.services.keySet()) company.services.put(s, s.equals("zhuanche"));
        company.settings.put("customTitle", null);
        company.settings.put("customContent", null);
        company.settings.put("prePay", false);
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));
        Host.login("13800001111", MEMBER);
        // the city the splash stores from the first position
        App.getAppPreferences().edit().putString("city", "深圳市").apply();
        // A new app: no screens of earlier tests are left.
        ActivityStack.getInstance().finishAll();
        ZhuanCheEndpoints server = Host.start().part(ZhuanCheEndpoints.class);
        server.reset();
        return server;
    }

    /** "lat,lng" of each marker on the activity's map. */
    static List<String> markers(Activity activity, int mapId) {
        MapView view = (MapView) ((ViewGroup) activity.findViewById(mapId)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (Overlay o : view.getMap().getOverlays()) {
            if (o instanceof Marker) out.add(((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude);
        }
        return out;
    }

    static Site site(String name, double lat, double lng) {
        Site site = new Site();
        site.name = name;
        site.address = name;
        site.latitude = lat;
        site.longitude = lng;
        return site;
    }

    /** A tap on the view, then what it posted runs (ButterKnife lets the next click through). */
    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the route (as the app's pushes and lists build it) opens, started from its intent. */
    static <T extends Activity> T route(String uri, Class<T> type) {
        ARouter.getInstance().build(Uri.parse(uri)).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
