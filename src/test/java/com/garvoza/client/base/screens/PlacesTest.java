/*
 * Robolectric tests of the place pickers. They cover keyword site search, the nearby list shown
 * for an empty search, city filtering by pinyin, and the saved-address list with its add, pick and
 * delete flow. setUp starts the host and stores a city and coordinates in the app preferences. The
 * static helpers idle, type, tap and site are shared, and OrdersTest calls idle too. After each
 * typed search the tests wait 700 ms before they read any texts.
 */
package com.garvoza.client.base.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.AddAddressActivity;
import com.garvoza.client.base.activity.ChoiceSiteActivity;
import com.garvoza.client.base.activity.CityNameActivity;
import com.garvoza.client.base.activity.UsualSiteActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stub.host.Host;
import stub.host.Screen;
import stub.server.AddressEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    @Before
    public void setUp() {
        Host.start();
        // Latitude 22.6158 is the value the keyword test expects back on the picked site.
        App.getAppPreferences().edit().putString("city", "深圳市")
                .putFloat("lat", 22.6158f).putFloat("lng", 114.0358f).commit();
    }

    static void idle(long ms) {
        // Advances the paused main looper by ms and runs every task due by then; 0 runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Gives the work the screen posts after a text change 700 ms to run, before the caller
        // reads the results.
        idle(700);
    }

    /** Taps the row (the nearest clickable view) that shows the text. */
    static void tap(Activity a, String text) {
        // Climbs from the view showing the text to the nearest parent with a click listener; if
        // none has one, getParent reaches a non-View and the cast throws.
        android.view.View v = Screen.find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (android.view.View) v.getParent();
        v.performClick();
        idle(0);
    }

    static Site site(Activity a) {
        // Reads the Site the activity set as its result, under the same extra key BookTest passes
        // to MapActivity.
        return shadowOf(a).getResultIntent().getParcelableExtra("this is site flag");
    }

    @Test
    public void keywordSearchReturnsThePickedSite() {
        Intent intent = new Intent(App.getContext(), ChoiceSiteActivity.class).putExtra("search_keyword", "北站");
        ChoiceSiteActivity a = Robolectric.buildActivity(ChoiceSiteActivity.class, intent).setup().get();
        // Lets the search for the keyword from the intent finish before its row is tapped.
        idle(700);
        tap(a, "深圳北站");
        assertEquals(22.6158, site(a).latitude, 1e-4);
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyKeywordShowsTheSitesNearTheMapAgain() {
        ChoiceSiteActivity a = Robolectric.buildActivity(ChoiceSiteActivity.class).setup().get();
        idle(100);
        // The nearby list shows first, a keyword replaces it, and clearing the field must bring it
        // back.
        assertTrue(Screen.texts(a).contains("深圳北站"));
        type(a, R.id.et_search, "世界之窗");
        assertFalse(Screen.texts(a).contains("深圳北站"));
        type(a, R.id.et_search, "");
        assertTrue(Screen.texts(a).contains("深圳北站"));
    }

    @Test
    public void cityFilterByPinyinReturnsTheCity() {
        CityNameActivity a = Robolectric.buildActivity(CityNameActivity.class).setup().get();
        // The city list loads asynchronously, so the test waits until a known city is shown.
        Host.waitFor(() -> Screen.texts(a).contains("北京市"));
        // The pinyin prefix must hide the earlier city while keeping the one clicked next.
        type(a, R.id.edit_search, "guang");
        assertFalse(Screen.texts(a).contains("北京市"));
        Screen.click(a.getWindow().getDecorView(), "广州市");
        assertEquals("广州市", shadowOf(a).getResultIntent().getStringExtra("city_name"));
    }

    @Test
    public void usualSitesAreAddedPickedAndDeleted() {
        Host.login("13800000001", 77);
        ActivityController<UsualSiteActivity> c = Robolectric.buildActivity(UsualSiteActivity.class).setup();
        UsualSiteActivity a = c.get();
        // The list starts empty and shows the lib empty-state text.
        assertTrue(Screen.texts(a).contains(App.getContext().getString(com.garvoza.client.lib.R.string.lib_state_empty)));
        Screen.click(a.getWindow().getDecorView(), a.getString(R.string.add_site));

        // The add button started AddAddressActivity; its intent is taken from the list's shadow
        // and built here.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        type(add, R.id.edit_address, "世界之窗");
        tap(add, "深南大道9037号");
        assertTrue(add.isFinishing());

        // Takes the list through stop and restart, after which the new address is expected to be
        // listed.
        c.pause().stop().restart().start().resume();
        idle(100);
        tap(a, "世界之窗");
        assertEquals("深南大道9037号", site(a).address);
        Screen.click(a.getWindow().getDecorView(), a.getString(R.string.delete));
        // After the delete, the stored address list of the address endpoints must be empty.
        assertTrue(Host.start().part(AddressEndpoints.class).addresses.isEmpty());
    }
}
