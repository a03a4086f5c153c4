package com.garvoza.client.gasstation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.lib.app.App;

import org.robolectric.Robolectric;

import java.time.Duration;

import stub.host.Host;
import stub.host.Screen;
import stub.server.BaseEndpoints;

/**
 * The gas screens' host: the settings a screen needs, and a finger that taps the row or tab around
 * a text.
 */
final class Device {
    private Device() {
    }

    /** Runs what is due and the next frames (rows are laid out there). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void tap(View root, String text) {
        View v = Screen.find(root, text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\" in " + Screen.texts(root));
        while (!v.isClickable() && !v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static void tap(View v) {
        v.performClick();
        settle();
    }

    /** Settings of a company offering only gas stations, at 深圳北站, stored as the splash does. */
    static void settings() {
        BaseEndpoints.Company company = Host.start().part(BaseEndpoints.class).company(1);
        for (String s : company.services.keySet()) company.services.put(s, "gasstation".equals(s));
        Host.await(new SplashModel().loadSettings(22.6158, 114.0358, true, false));
        App.getAppPreferencesEditor().putFloat("lat", 22.6158f).putFloat("lng", 114.0358f).commit();
    }

    /** The home screen after settings(). */
    static MapActivity home() {
        settings();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        settle();
        return map;
    }
}
