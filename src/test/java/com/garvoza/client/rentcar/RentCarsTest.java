/*
 * Checks the car list screen opened after a booking at store 0 for logged-in user 24. It covers
 * sorting by price, filtering through ScreenActivity, the rule screens and the day-price toggle,
 * then the real-name gate before ordering. Each test starts from the fresh RentData booking and
 * car list built in setUp. Screens that the list opens are taken in start order with Rent.started.
 */
package com.garvoza.client.rentcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.garvoza.client.lib.app.App;
import com.garvoza.client.rentcar.activity.CarActivity;
import com.garvoza.client.rentcar.activity.ConfirmOrderActivity;
import com.garvoza.client.rentcar.activity.RealNameActivity;
import com.garvoza.client.rentcar.activity.Rule2Activity;
import com.garvoza.client.rentcar.activity.RuleActivity;
import com.garvoza.client.rentcar.activity.ScreenActivity;
import com.garvoza.client.rentcar.entry.RentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.RentEndpoints;

@RunWith(RobolectricTestRunner.class)
public class RentCarsTest {

    private RentEndpoints rent;
    private CarActivity cars;

    @Before
    public void setUp() {
        rent = Rent.start();
        Host.login("13800000024", 24);
        Rent.book(rent, 0);
        cars = Robolectric.buildActivity(CarActivity.class, new Intent(App.getContext(), CarActivity.class)).setup().get();
        // Runs the work the list posted on the main looper, so the car rows from RentEndpoints are
        // on screen before any assertion.
        Rent.idle(0);
    }

    @Test
    public void carsSortFilterShowRulesAndDayPrices() {
        assertTrue(Screen.texts(cars).containsAll(java.util.List.of("大众朗逸", "丰田汉兰达", "¥ 150.00")));
        Rent.tap(cars, cars.getString(R.string.rent_price_sort));
        Rent.tap(cars, cars.getString(R.string.rent_price_desc));
        assertEquals(View.GONE, cars.findViewById(R.id.price_view).getVisibility());
        // With the descending sort, the first car name now comes before the second in the screen's
        // text order.
        assertTrue(Screen.texts(cars).indexOf("丰田汉兰达") < Screen.texts(cars).indexOf("大众朗逸"));

        Rent.tap(cars, cars.getString(R.string.rent_screen));
        ScreenActivity screen = Rent.started(ScreenActivity.class);
        assertTrue(Screen.texts(screen).containsAll(java.util.List.of("车型", "品牌", "轿车")));
        Rent.tap(screen, "SUV");
        Rent.tap(screen, cars.getString(R.string.ensure));
        // Passes the filter screen's result to the list, which started it for a result; without
        // this call the list never receives the choice and does not refilter.
        Rent.back(screen, cars);
        assertTrue(Screen.texts(cars).contains("丰田汉兰达"));
        assertFalse(Screen.texts(cars).contains("大众朗逸"));

        Rent.tap(cars, cars.getString(R.string.rent_rule));
        RuleActivity rules = Rent.started(RuleActivity.class);
        Rent.tap(rules, "预授权");
        // Tapping the rule row opens its detail screen, which is the next start queued after
        // RuleActivity.
        Rule2Activity rule = Rent.started(Rule2Activity.class);
        assertTrue(Screen.texts(rule).contains("取车时需刷信用卡预授权，还车后无违章即解除。"));

        Rent.tap(cars, cars.getString(R.string.rent_show_rent));
        assertTrue(Screen.texts(cars).contains("380.0"));
    }

    @Test
    public void aCarNeedsTheRealNameRecordThenConfirmsTheOrder() {
        Rent.tap(cars, "大众朗逸");
        // With no real-name record for this phone, the car tap leads to the real-name form instead
        // of an order.
        Rent.started(RealNameActivity.class);

        // A record with all three result flags at 1 makes the same tap show the tip dialog
        // instead.
        rent.realNames.put("13800000024", new java.util.HashMap<>(Map.of("driverresult", 1, "idcardpositiveresult", 1, "idcardbackresult", 1)));
        Rent.tap(cars, "大众朗逸");
        assertTrue(Screen.dialog().contains(cars.getString(R.string.rent_real_name_tip)));
        Rent.tap(cars, cars.getString(R.string.rent_go_order));
        // The chosen car is stored in RentData before ConfirmOrderActivity starts, and its name
        // field holds a different string from the listed title.
        assertEquals("朗逸", RentData.getInstance().car.name);
        Rent.started(ConfirmOrderActivity.class);
    }
}
