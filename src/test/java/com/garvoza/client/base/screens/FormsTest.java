/*
 * Robolectric tests of small screens: fee detail, memo, coupon choice, picture viewer, web page
 * and the translucent screen. Each is opened through open() with the extras its intent carries,
 * and the test checks the texts shown or the result the screen sets. Host.start() runs before
 * every test; PlacesTest and OrdersTest supply the tap and started-activity helpers.
 */
package com.garvoza.client.base.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.FeeDetailActivity;
import com.garvoza.client.base.activity.MemoActivity;
import com.garvoza.client.base.activity.PictureActivity;
import com.garvoza.client.base.activity.TranslucentActivity;
import com.garvoza.client.base.activity.ValidCouponActivity;
import com.garvoza.client.base.activity.WebActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.photoview.HackyViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.host.Host;
import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @Before
    public void setUp() {
        Host.start();
    }

    /**
     * Points the extras intent at the screen's class and runs the full lifecycle, so the screen
     * reads its extras as if it had been started.
     */
    static <T extends android.app.Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(App.getContext(), type)).setup().get();
    }

    @Test
    public void feeDetailShowsTheBudget() {
        Budget b = new Budget();
        b.money = 56.5;
        b.mileage = 12.3;
        b.travelTime = 75;
        FeeDetailActivity a = open(FeeDetailActivity.class, new Intent().putExtra("budget", b)
                .putExtra("budget_title", "夜间费").putExtra("budget_num", "5.00元"));
        List<String> texts = Screen.texts(a);
        // 56.5 and 12.3 are shown with two decimals, and 75 minutes appears as 1 hour 15 minutes.
        assertTrue(texts.containsAll(List.of("56.50", "预估里程(12.30公里)", "预估时长(1小时15分钟)", "夜间费")));
        Screen.click(a.getWindow().getDecorView(), "关闭");
        assertTrue(a.isFinishing());
    }

    @Test
    public void memoReturnsTheNote() {
        MemoActivity a = open(MemoActivity.class, new Intent().putExtra("memo_text", "后备箱"));
        // The counter counts the three characters of the given memo against a limit of 40.
        assertTrue(Screen.texts(a).contains("3/40"));
        ((EditText) a.findViewById(R.id.et)).append("有行李");
        Screen.click(a.getWindow().getDecorView(), "确定");
        // The result holds the given memo with the appended text.
        assertEquals("后备箱有行李", shadowOf(a).getResultIntent().getStringExtra("memo_text"));
    }

    @Test
    public void memoRefusesInvalidCharacters() {
        MemoActivity a = open(MemoActivity.class, new Intent());
        EditText et = a.findViewById(R.id.et);
        et.append("东门");
        // A surrogate pair is refused when appended, and the counter stays at two.
        et.append("\uD83D\uDE00");
        assertEquals("东门", et.getText().toString());
        assertTrue(Screen.texts(a).contains("2/40"));
        // Inserting between the two characters is refused too, not only adding at the end.
        et.getText().insert(1, "\uD83D\uDE00");
        assertEquals("东门", et.getText().toString());
    }

    @Test
    public void validCouponReturnsThePickedIndex() {
        String coupons = "[{\"couponTitle\":\"新人券\",\"couponType\":1,\"couponMoney\":5},"
                + "{\"couponTitle\":\"周末券\",\"couponType\":0,\"couponDiscount\":8.5}]";
        ValidCouponActivity a = open(ValidCouponActivity.class, new Intent().putExtra("coupon_list", coupons).putExtra("coupon_index", 0));
        assertTrue(Screen.texts(a).contains("使用8.5折优惠券"));
        PlacesTest.tap(a, "周末券");
        // The -1 default tells a missing extra apart from a real index 0. Tapping the second
        // coupon must return 1.
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("coupon_index", -1));
    }

    @Test
    public void picturesOpenAtTheGivenIndex() {
        PictureActivity a = open(PictureActivity.class, new Intent()
                .putExtra("picture_paths", new String[]{"a.png", "b.png"}).putExtra("picture_index", 1));
        HackyViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager holds both paths and opens at index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void webLoadsTheUrlUnderItsTitle() {
        ARouter.getInstance().build("/base/WebActivity").withString("this is web url", "example.com/help")
                .withString("this is web title", "帮助").navigation(RuntimeEnvironment.getApplication());
        WebActivity a = OrdersTest.started(WebActivity.class);
        assertTrue(Screen.texts(a).contains("帮助"));
        assertEquals("http://example.com/help", shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void translucentScreenClosesAtOnce() {
        // Only create() runs, and the screen is already finishing.
        assertTrue(Robolectric.buildActivity(TranslucentActivity.class).create().get().isFinishing());
    }
}
