/*
 * Robolectric test of rating a paid daijia order and then viewing it. The rating screen shows the
 * driver, and a touch on the star bar sets a score. Submitting sends the score with the typed
 * review, and the review screen then shows the stored order with both ratings.
 */
package com.garvoza.client.daijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.garvoza.client.daijia.activity.OrderEstimateActivity;
import com.garvoza.client.daijia.activity.OrderReviewActivity;
import com.garvoza.client.lib.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    @Before
    public void setUp() {
        Trip.setUp(804);
    }

    @Test
    public void ratesTheDriverThenShowsTheFinishedOrder() {
        // The order goes through accept, finish and paid before the rating screen opens.
        long id = Trip.newOrder();
        Trip.server.accept(id);
        Trip.server.finish(id, 12, 30);
        Trip.server.paid(id);

        OrderEstimateActivity rate = Trip.open("arouter://app.example/daijia/OrderEstimateActivity?orderId=" + id, OrderEstimateActivity.class);
        assertTrue(Screen.texts(rate).containsAll(List.of("张师傅", "DJ501")));
        RatingBar stars = rate.findViewById(R.id.rating);
        long now = SystemClock.uptimeMillis();
        // A down touch at half the bar's width sets the score; the server must then record it as
        // 3.0.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.5f, 1, 0));
        assertTrue(Screen.texts(rate).contains("满意"));
        ((EditText) rate.findViewById(R.id.edit_review)).setText("开得很稳");
        Screen.click(rate.getWindow().getDecorView(), "提交评价");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isFinishing());
        Map<String, Object> order = Trip.server.order(id);
        assertEquals(true, order.get("review"));
        assertEquals(3.0, order.get("orderScore"));

        OrderReviewActivity review = Trip.open("arouter://app.example/daijia/OrderReviewActivity?orderId=" + id, OrderReviewActivity.class);
        assertTrue(Screen.texts(review).containsAll(List.of("订单详情", "张师傅", "30.00", "深圳北站", "深圳湾公园", "开得很稳")));
        assertEquals(3f, ((RatingBar) review.findViewById(R.id.rating)).getStarMark(), 0);
        // The driver's rating of 4.8 is checked within 0.01, while the order's own rating must
        // equal the 3 that was set.
        assertEquals(4.8f, ((RatingBar) review.findViewById(R.id.driver_rating)).getStarMark(), 0.01);
    }
}
