/*
 * Robolectric tests of the base order screens. They cover the order activity opened through an
 * ARouter route, the cancel screen that writes a reason onto the order record held by the order
 * stub, and the paging helper that renders order rows. Each test runs after Host.start. It drives
 * a screen through a route or a bare activity, then checks the record or the visible texts. The
 * started helper reads the next started intent, so it has to be called once for each navigation,
 * in the same order.
 */
package com.garvoza.client.base.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.base.adapter.OrderAdapter;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.Orders;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any use of App preferences, ARouter, the order stub or
        // Host.login below.
        Host.start();
    }

    /** The activity the last ARouter navigation started. */
    static <T extends Activity> T started(Class<T> type) {
        // Pops the oldest started intent that has not been read yet from the application shadow;
        // if no navigation started anything, this is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once when the route resolved to some other activity class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the real activity from the routed intent, so its extras reach the activity as a
        // normal start would deliver them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void orderTabsFollowTheServicesAndEachShowsItsServicesList() {
        // Both services are switched on in preferences, which is why the order screen is expected
        // to show exactly two tabs.
        App.getAppPreferences().edit().putBoolean("service_daijia", true).putBoolean("service_zhuanche", true).commit();
        // The service flag chooses which tab starts selected; here it names the second of the two
        // services.
        ARouter.getInstance().build("/base/OrderActivity").withString("this_is_service_flag", "service_zhuanche").navigation(RuntimeEnvironment.getApplication());
        OrderActivity a = started(OrderActivity.class);
        TabLayout tabs = a.findViewById(R.id.top_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("专车", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // Selecting the first tab swaps the fragment, and idle(0) runs the posted work so the swap
        // is done before the lookup.
        tabs.getTabAt(0).select();
        PlacesTest.idle(0);
        assertEquals("com.garvoza.client.daijia.fragment.OrderDJFragment",
                a.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass().getName());
    }

    @Test
    public void cancelSendsTheChosenOrTypedReasonToTheServiceOfTheOrder() {
        // The map returned by the stub is read again after the cancel, and the asserts below
        // expect the cancel's status and cause on it.
        Map<String, Object> car = Orders.get().create("zhuanche", new HashMap<>(Map.of("status", 2)));
        // order_type 2 goes with this zhuanche order; the second part uses 5 for zhuanxian.
        ARouter.getInstance().build("/base/CancelOrderActivity").withLong("order_id", (Long) car.get("id")).withInt("order_type", 2).navigation(RuntimeEnvironment.getApplication());
        CancelOrderActivity a = started(CancelOrderActivity.class);
        // Picks a preset reason by its text, then taps the confirm button.
        Screen.click(a.getWindow().getDecorView(), "等待服务人员太久");
        Screen.click(a.getWindow().getDecorView(), "确认取消");
        assertEquals(6, car.get("status"));
        assertEquals("等待服务人员太久", car.get("cause"));
        // A successful cancel also closes the screen.
        assertTrue(a.isFinishing());

        Host.login("13800000002", 78);
        Map<String, Object> line = Orders.get().create("zhuanxian", new HashMap<>(Map.of("status", 1)));
        ARouter.getInstance().build("/base/CancelOrderActivity").withLong("order_id", (Long) line.get("id")).withInt("order_type", 5).navigation(RuntimeEnvironment.getApplication());
        a = started(CancelOrderActivity.class);
        // No preset is chosen here, so the cause must come from the text typed into edit_cancel.
        EditText reason = a.findViewById(R.id.edit_cancel);
        reason.requestFocus();
        reason.setText("行程有变");
        Screen.click(a.getWindow().getDecorView(), "确认取消");
        assertEquals("行程有变", line.get("cause"));
    }

    @Test
    public void orderRowsShowTheirStatusAndTheLastPageEndsTheList() {
        // A bare activity hosts the refresh layout, so the helper and adapter run without any
        // order screen or server call.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.base_order_refresh);
        OrderAdapter adapter = new OrderAdapter(5);
        MoreRecyclerView more = host.findViewById(R.id.more);
        // The presenter does nothing, so rows come only from the onDataLoaded calls below.
        MoreListHelper helper = new MoreListHelper(host, new MorePresenter() {
            public void refresh() {
            }

            public void loadNextPage() {
            }

            public void onAttached() {
            }
        }, (MultiStateView) host.findViewById(R.id.stateView), (SwipeRefreshLayout) host.findViewById(R.id.refresh), more, adapter);
        BaseOrder o = new BaseOrder();
        o.status = 6;
        List<BaseOrder> page = List.of(o);
        // The same one-row page is passed twice with the two flags swapped; after the second call
        // the list is expected to show the lib end text.
        helper.onDataLoaded(page, false, true);
        helper.onDataLoaded(page, true, false);
        // Runs posted layout work so the row texts exist before they are collected.
        PlacesTest.idle(0);
        List<String> texts = Screen.texts(host);
        // Status 6 is the value the cancel test expects the server to set, and its row label is
        // checked here.
        assertTrue(texts.contains("已取消"));
        assertTrue(texts.contains(host.getString(com.garvoza.client.lib.R.string.lib_more_end)));
    }
}
