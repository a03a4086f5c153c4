/*
 * Exercises the rental tab of MapActivity: the default pick-up and return times derived from the
 * service hours, the time pickers, store and city choice, door-to-door sites, and the login gate
 * before the car list. Rent.start sets service hours of 08:00 to 22:00 and a stored city. Each
 * test builds a fresh MapActivity through home(). Chosen values come back to the tab through
 * Rent.back and are read both from the tab's text views and from RentData.
 */
package com.garvoza.client.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.rentcar.activity.AddressActivity;
import com.garvoza.client.rentcar.activity.CarActivity;
import com.garvoza.client.rentcar.activity.StoreActivity;
import com.garvoza.client.rentcar.entry.RentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import stub.host.Host;
import stub.host.Screen;
import stub.server.RentEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RentHomeTest {

    private RentEndpoints rent;

    @Before
    public void setUp() {
        rent = Rent.start();
    }

    /**
     * Builds and resumes the tab, then runs posted main-looper work so the time and store fields
     * are filled before they are read.
     */
    private MapActivity home() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        Rent.idle(0);
        return map;
    }

    private static String text(MapActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabPicksTimesAndAStoreThenChoosesACarAfterLogin() {
        MapActivity map = home();
        // With service starting at 8 * 60 minutes, the first pick-up slot is 08:00 and the return
        // defaults to four hours later, 12:00.
        assertEquals("08:00", text(map, R.id.zuche_start_time));
        assertEquals("12:00", text(map, R.id.zuche_end_time));

        Rent.tap(map, R.id.zu_start_ll);
        assertTrue(Screen.dialog().contains(map.getString(R.string.rent_qu_che_time)));
        Rent.tap(map, map.getString(R.string.rent_day_after));
        Rent.tap(map, "10:30");
        // Confirming the pick-up time opens the return picker at once, before the tab is updated.
        Rent.tap(map, map.getString(R.string.ensure));
        // The return picker follows: its first time is four hours after the pick-up.
        assertTrue(Screen.dialog().contains(map.getString(R.string.rent_huan_che_time)));
        Rent.tap(map, map.getString(R.string.ensure));
        assertEquals("10:30", text(map, R.id.zuche_start_time));
        assertEquals("14:30", text(map, R.id.zuche_end_time));
        // A four-hour span from 10:30 to 14:30 counts as one day.
        assertEquals("1天", text(map, R.id.tv_pass));

        Rent.tap(map, R.id.zu_start_address);
        StoreActivity stores = Rent.started(StoreActivity.class);
        assertTrue(Screen.texts(stores).contains("市民中心店"));
        Rent.tap(stores, "深圳北站店");
        Rent.back(stores, map);
        assertEquals("深圳北站店", text(map, R.id.zu_start_address));
        // Choosing a pick-up store fills in the return store as well.
        assertEquals("深圳北站店", text(map, R.id.zu_end_address));

        Rent.tap(map, map.getString(R.string.rent_go_choose));
        // Without a login the choose button opens the login screen; the same tap after Host.login
        // opens the car list.
        Rent.started(Login3Activity.class);
        Host.login("13800000014", 14);
        Rent.tap(map, map.getString(R.string.rent_go_choose));
        Rent.started(CarActivity.class);
        Calendar book = Calendar.getInstance();
        book.setTimeInMillis(RentData.getInstance().bookTime);
        assertEquals(10, book.get(Calendar.HOUR_OF_DAY));
        // The booking kept in RentData carries the picked hour and the four-hour span in
        // milliseconds, 4 x 3600000.
        assertEquals(RentData.getInstance().bookTime + 4 * 3600000L, RentData.getInstance().backTime);
    }

    @Test
    public void storeOfAnotherCityAndDoorSitesWithAndWithoutAStoreNearby() {
        MapActivity map = home();
        Rent.tap(map, R.id.zu_start_address);
        StoreActivity stores = Rent.started(StoreActivity.class);
        Rent.tap(stores, "深圳市");
        AddressActivity cities = Rent.started(AddressActivity.class);
        ((EditText) cities.findViewById(R.id.et_city)).setText("guang");
        Rent.tap(cities, "广州市");
        Rent.back(cities, stores);
        // Only the first text of the first row is compared, so this checks that the list after the
        // city change starts with that city's store.
        assertEquals(List.of("广州南站店"), rows(stores, R.id.rv_store));
        Rent.tap(stores, "广州南站店");
        Rent.back(stores, map);
        assertEquals("广州市", text(map, R.id.zu_start_city));

        // Switching to door service makes the pick-up field open AddressActivity for a site
        // instead of StoreActivity.
        Rent.tap(map, R.id.switch_qu);
        Rent.tap(map, R.id.zu_start_address);
        AddressActivity sites = Rent.started(AddressActivity.class);
        ((EditText) sites.findViewById(R.id.et_address)).setText("广州塔");
        // Advances the main looper by 600 ms so that work posted with a delay after typing has run
        // and the result rows exist.
        Rent.idle(600);
        Rent.tap(sites, R.id.rv_address, "广州塔");
        Rent.back(sites, map);
        assertEquals("广州塔", text(map, R.id.zu_start_address));
        assertEquals("广州塔", RentData.getInstance().getBookSite().name);

        Rent.tap(map, R.id.switch_huan);
        Rent.tap(map, R.id.zu_end_address);
        sites = Rent.started(AddressActivity.class);
        Rent.tap(sites, "广州市");
        // The city is switched twice in the address screen before searching.
        Rent.tap(sites, "北京市");
        ((EditText) sites.findViewById(R.id.et_address)).setText("天安门");
        Rent.idle(600);
        Rent.tap(sites, R.id.rv_address, "天安门广场");
        Rent.back(sites, map);
        assertEquals(map.getString(R.string.rent_no_range), ShadowToast.getTextOfLatestToast());
        // A site with no store in range is refused with a toast and leaves the return site unset.
        assertEquals(null, RentData.getInstance().getBackSite());
    }

    @Test
    public void letterIndexScrollsTheFilteredCityList() {
        MapActivity map = home();
        Rent.tap(map, R.id.zu_start_address);
        StoreActivity stores = Rent.started(StoreActivity.class);
        Rent.tap(stores, "深圳市");
        AddressActivity cities = Rent.started(AddressActivity.class);
        ((EditText) cities.findViewById(R.id.et_city)).setText("g");
        View index = cities.findViewById(R.id.city_LetterIndexView);
        // Q is row 18 of the index (★, #, A to Z).
        float y = index.getHeight() / 28 * 18;
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        Rent.idle(100);
        // Touching that letter scrolls the city list so that a city under it is among the shown
        // rows, even while the field is filtered to g.
        assertTrue(Screen.texts(cities.findViewById(R.id.city_listview)).contains("青岛市"));
    }

    private static List<String> rows(android.app.Activity a, int list) {
        // Takes the first child of the RecyclerView and keeps only its first text; subList throws
        // if that row shows no text.
        return Screen.texts(((RecyclerView) a.findViewById(list)).getChildAt(0)).subList(0, 1);
    }

    @Test
    public void equalServiceHoursOpenTheWholeDay() {
        // Start and end both at 0 open the whole day, so the first slot is 00:00 and the return is
        // 04:00.
        rent.serviceHours(0, 0);
        MapActivity map = home();
        assertEquals("00:00", text(map, R.id.zuche_start_time));
        assertEquals("04:00", text(map, R.id.zuche_end_time));
    }
}
