/*
 * Robolectric tests of the app's dialogs and popups: payment channels, the popup menu, the
 * navigation app choice, the time picker, the country code list and the event dialogs. Each test
 * shows one over a bare AppCompatActivity, clicks by visible text through Screen, and records what
 * the callbacks report in `picked`. JUnit builds a new test instance for each test, so `picked`
 * starts empty every time.
 */
package com.garvoza.client.base.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.overlay.EventDialogController;
import com.garvoza.client.base.view.CountryDialogFragment;
import com.garvoza.client.base.view.PayDialog;
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.base.view.SelectDaohangDialog;
import com.garvoza.client.base.view.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private AppCompatActivity host;
    private View root;
    /**
     * Collects callback values so each test can compare them with one assertion.
     */
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = host.getWindow().getDecorView();
    }

    @Test
    public void payDialogOffersTheShownChannelsAndReportsTheChosenCode() {
        new PayDialog.PayDialogBuilder(host).setWechatVisible(true).setBalanceVisible(true).setMoney(12.5)
                .setPayListener(new PayDialog.PayListener() {
                    @Override
                    public void onPaySelected(int payType) {
                        picked.add(payType);
                    }
                }).build().show();
        // The amount 12.5 is shown with two decimals. Only the channels switched on appear.
        assertTrue(Screen.dialog().containsAll(List.of("12.50", "微信支付", "余额支付")));
        assertFalse(Screen.dialog().contains("支付宝支付"));
        Screen.click(root, "余额支付");
        Screen.click(root, "立即支付");
        // Choosing balance and then paying reports code 4.
        assertEquals(List.of(4), picked);
    }

    @Test
    public void popupMenuReportsTheItemCode() {
        // The numbers passed here decide the items; this one leaves out the item checked below.
        PopupMenu menu = new PopupMenu(host, 2, 4);
        menu.setOnItemClickListener(code -> picked.add(code));
        menu.showAtAnchor(host.findViewById(android.R.id.content));
        assertFalse(Screen.texts(menu.getContentView()).contains("催一催"));
        Screen.click(menu.getContentView(), "分享行程");
        // The share item reports code 5, and a click also dismisses the menu.
        assertEquals(List.of(5), picked);
        assertFalse(menu.isShowing());
    }

    @Test
    public void navigationDialogTellsWhenNoNavigationAppIsThere() {
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        dialog.setContext(host);
        Bundle args = new Bundle();
        // Only the destination is given, and no navigation package is installed, so the dialog
        // shows only its notice.
        args.putDouble("endLat", 22.5);
        args.putDouble("endLng", 114.1);
        dialog.setArguments(args);
        dialog.show(host.getFragmentManager(), "app");
        host.getFragmentManager().executePendingTransactions();
        assertTrue(Screen.dialog().contains("未安装导航软件"));
        assertFalse(Screen.dialog().contains("百度地图导航"));
        Screen.click(root, "取消");
        assertTrue(Screen.dialog().isEmpty());
    }

    @Test
    public void navigationDialogOffersAnInstalledNavigationAppAndStartsIt() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installs a navigation package in the shadow package manager. Only that app's option
        // appears, and the other stays hidden.
        shadowOf(host.getPackageManager()).installPackage(baidu);
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        dialog.setContext(host);
        Bundle args = new Bundle();
        // All four coordinates are given here, unlike the test above. The started route must not
        // contain the text null in its data.
        args.putDouble("myLat", 22.6158);
        args.putDouble("myLng", 114.0358);
        args.putDouble("endLat", 22.5406);
        args.putDouble("endLng", 113.9799);
        dialog.setArguments(args);
        dialog.show(host.getFragmentManager(), "app");
        host.getFragmentManager().executePendingTransactions();
        assertFalse(Screen.dialog().contains("未安装导航软件"));
        assertFalse(Screen.dialog().contains("高德地图导航"));
        Screen.click(root, "百度地图导航");
        Intent route = shadowOf(host).getNextStartedActivity();
        // The route intent is aimed at the installed package.
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        assertFalse(route.getDataString().contains("null"));
    }

    @Test
    public void timePickerStartsAtNow() {
        final TimePickerDialog.TimePickerBuilder builder = new TimePickerDialog.TimePickerBuilder(host);
        // The getters are read when the button is clicked. Confirming without moving the wheels
        // must give the label 现在.
        builder.setPositiveButton("确定", (d, which) -> picked.add(TimePickerDialog.formatDisplayTime(
                builder.getSelectedDay(), builder.getSelectedHour(), builder.getSelectedMinute()))).create().show();
        Screen.click(root, "确定");
        assertEquals(List.of("现在"), picked);
    }

    @Test
    public void countryDialogReportsTheAreaCode() {
        CountryDialogFragment dialog = new CountryDialogFragment();
        // Joins the area code and the country key, so one string checks both.
        dialog.setCountryListener((code, img, country) -> picked.add(code + country));
        dialog.show(host.getSupportFragmentManager(), "country");
        host.getSupportFragmentManager().executePendingTransactions();
        Screen.click(root, "中国香港 +852");
        assertEquals(List.of("+852hongkong"), picked);
    }

    /**
     * A minimal attached fragment for the event controller to host its dialog.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(inflater.getContext());
        }
    }

    @Test
    public void eventsShowOnceADayUntilANewerOneComes() {
        Page page = new Page();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        List<Event> events = new ArrayList<>();
        Event event = new Event();
        event.id = 3;
        events.add(event);
        new EventDialogController(page, "daijia", events).showEvents();
        // The shadow's list of shown dialogs only grows, so counts are cumulative. The second show
        // with the same event id adds nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        new EventDialogController(page, "daijia", events).showEvents();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // A new id is shown again on the same day.
        event.id = 4;
        new EventDialogController(page, "daijia", events).showEvents();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
