package com.garvoza.client.zhuanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.zhuanxian.activity.ZhuanXianActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stub.host.Host;
import stub.host.Screen;
import stub.server.BaseEndpoints;
import stub.server.ZhuanxianEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ZhuanxianTest {

    private ZhuanxianEndpoints server;

    @Before
    public void setUp() {
        server = Host.start().part(ZhuanxianEndpoints.class);
        BaseEndpoints.Company company = Host.start().part(BaseEndpoints.class).company(1);
        for (String s : company.services.keySet()) company.services.put(s, s.equals("zhuanxian"));
        company.settings.put("customTitle", null);
        new SplashModel().loadSettings(22.55, 114.06, true, false).toBlocking().single();
        Host.login("13800000001", 11);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MapActivity home;

    /** On the home screen's line tab, searches all lines, taps one price of a row; what that starts. */
    private Intent tapLine(int row, int priceView) {
        home = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle();
        Screen.click(home.getWindow().getDecorView(), "搜索");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        RecyclerView list = home.findViewById(R.id.more);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(priceView).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeTabListsAndSearchesLinesAndOpensTheBooking() {
        Intent booking = tapLine(1, R.id.ll_baoche);
        List<String> texts = Screen.texts(home);
        assertTrue(texts.containsAll(List.of("深圳市", "福田", "广州市", "天河", "东莞市", "300.0")));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.more)).getAdapter().getItemCount());
        assertEquals(ZhuanXianActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("baoche", booking.getStringExtra("zxType"));
        assertEquals(1, booking.getIntExtra("clickPosition", -1));

        ((EditText) home.findViewById(R.id.zx_edit)).setText("东莞");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        texts = Screen.texts(home);
        assertTrue(texts.contains("东莞市") && !texts.contains("广州市"));
    }
}
