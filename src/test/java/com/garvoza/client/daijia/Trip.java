package com.garvoza.client.daijia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.daijia.model.MapDJModel;
import com.garvoza.client.lib.app.ActivityStack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.host.Host;
import stub.server.BaseEndpoints;
import stub.server.DaijiaEndpoints;

/** Test setup of the daijia part: a logged-in passenger of company 1, orders made as the app makes them. */
final class Trip {
    static DaijiaEndpoints server;
    static BaseEndpoints.Company company;

    private Trip() {
    }

    /** Company 1 offers daijia only, with prepay off; the passenger is logged in; no screen is open. */
    static void setUp(long memberId) {
        server = Host.start().part(DaijiaEndpoints.class);
        company = Host.start().part(BaseEndpoints.class).company(1);
        for (String s : company.services.keySet()) company.services.put(s, s.equals("daijia"));
        company.settings.put("customTitle", null);
        company.settings.put("prePay", false);
        Host.await(new SplashModel().loadSettings(22.6, 114.0, true, false));
        ActivityStack.getInstance().finishAll();
        Host.login("139000" + memberId, memberId);
    }

    static Site site(String name, double lat, double lng) {
        Site s = new Site();
        s.name = name;
        s.address = name;
        s.latitude = lat;
        s.longitude = lng;
        return s;
    }

    /** A new order from 深圳北站 to 深圳湾公园, for 30 yuan, made through the app's booking model. */
    static long newOrder() {
        return Host.await(new MapDJModel().createOrder(site("深圳北站", 22.6097, 114.0295), site("深圳湾公园", 22.5210, 113.9510),
                System.currentTimeMillis(), 30, 0, "13900000000")).orderId;
    }

    /** Follows a route as the app's receivers do and builds the screen it started. */
    static <T extends Activity> T open(String url, Class<T> type) {
        ARouter.getInstance().build(Uri.parse(url)).navigation();
        return Robolectric.buildActivity(type, started()).setup().get();
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
