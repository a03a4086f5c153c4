package com.garvoza.client.rentcar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.host.Host;
import stub.host.Screen;
import stub.server.RentEndpoints;
import stub.server.StubServer;

/** What the rental tests share: the stand-in, the stored city and position, taps and started screens. */
final class Rent {
    private Rent() {
    }

    static RentEndpoints start() {
        RentEndpoints rent = Host.start().part(RentEndpoints.class);
        rent.serviceHours(8 * 60, 22 * 60);
        App.getAppPreferences().edit().putString("city", "深圳市").putBoolean("service_zuche", true)
                .putFloat("lat", 22.6158f).putFloat("lng", 114.0358f).commit();
        return rent;
    }

    /** A booking as the home tab leaves it: two days from tomorrow 10:00 at the store of the data file. */
    static void book(RentEndpoints rent, int store) {
        RentStore s = GsonUtil.parseJson(StubServer.GSON.toJson(rent.stores.get(store)), RentStore.class);
        RentData.getInstance().setBookStore(s);
        RentData.getInstance().setBackStore(s);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        c.set(java.util.Calendar.HOUR_OF_DAY, 10);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        RentData.getInstance().bookTime = c.getTimeInMillis();
        RentData.getInstance().backTime = c.getTimeInMillis() + 2 * 86400000L;
        RentData.getInstance().config = GsonUtil.parseJson(StubServer.GSON.toJson(rent.config), RentConfig.class);
        RentData.getInstance().payType = RentData.OFFLINE_TYPE;
        RentData.getInstance().setFees(null);
    }

    /** The car of the data file with this id, as the car list hands it on. */
    static RentCar car(RentEndpoints rent, long id) {
        for (java.util.Map<String, Object> c : rent.cars) {
            if (((Number) c.get("id")).longValue() == id) return GsonUtil.parseJson(StubServer.GSON.toJson(c), RentCar.class);
        }
        throw new AssertionError("no car " + id);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the nearest clickable view around the text, in the screen or the dialog on top. */
    static void tap(Activity a, String text) {
        View v = Screen.find(a.getWindow().getDecorView(), text);
        tap(v != null ? v : Screen.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Taps the row showing the text in a list. */
    static void tap(Activity a, int list, String text) {
        tap(Screen.find(a.findViewById(list), text));
    }

    private static void tap(View v) {
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton)) v = (View) v.getParent();
        v.performClick();
        idle(0);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /** The screen the last start opened, set up from its intent. */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return a;
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    static void back(Activity from, Activity to) {
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(0);
    }
}
