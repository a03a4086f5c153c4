/*
 * Robolectric tests of what follows a gas payment: the order list, the evaluation screen, the
 * read-only review screen and the list of all reviews for a station. The first test creates a paid
 * order directly through GasPayModelImpl instead of the pay screen, then opens OrderActivity for
 * the gas service and follows 去评价 and 已评价 through intents taken from Robolectric shadows. The
 * second seeds twelve reviews on the stub server and checks which ones the list shows and in what
 * order.
 */
package com.garvoza.client.gasstation;

import static com.garvoza.client.gasstation.Device.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.gasstation.activity.GasEvaluateActivity;
import com.garvoza.client.gasstation.activity.GasMoreEvaluateActivity;
import com.garvoza.client.gasstation.activity.GasReviewActivity;
import com.garvoza.client.gasstation.model.GasPayModelImpl;
import com.garvoza.client.lib.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.host.Host;
import stub.host.Screen;
import stub.server.GasEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h1280dp")
public class GasOrderTest {

    @Test
    public void orderListOpensTheEvaluateScreenThenTheReview() {
        Device.settings();
        Host.login("13900000013", 2013);
        // The 300 balance for passenger 2013 is what the order created below is paid from.
        Host.start().part(GasEndpoints.class).balances.put(2013L, 300.0);
        // The amounts 100, 95 and 5 match what the pay screen produces for station 1 at 95% of the
        // price: 100 entered, 95 paid, 5 off. Host.await waits for the request, so the order
        // exists before the list loads.
        Host.await(new GasPayModelImpl().createOrder(1, "92#", "3", 100, 95, 5, null));
        // The this_is_service_flag extra picks which service's orders the shared OrderActivity
        // lists.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderActivity.class).putExtra("this_is_service_flag", "service_gas_station")).setup().get();
        Device.settle();
        List<String> texts = Screen.texts(orders);
        // The list shows the paid 95, not the entered 100.
        assertTrue(texts.contains("¥95.00"));
        tap(orders.getWindow().getDecorView(), "去评价");

        Intent intent = shadowOf(orders).getNextStartedActivity();
        GasEvaluateActivity evaluate = Robolectric.buildActivity(GasEvaluateActivity.class, intent).setup().get();
        assertTrue(Screen.texts(evaluate).contains("中石化民治站"));
        assertTrue(Screen.texts(evaluate).contains("95.00"));
        ((RatingBar) evaluate.findViewById(R.id.evaluation)).setStarMark(4);
        ((EditText) evaluate.findViewById(R.id.et_content)).setText("油价实惠");
        // Four stars and the text 油价实惠 are what the review screen shows at the end.
        tap(evaluate.getWindow().getDecorView(), "提交评价");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(evaluate.isFinishing());

        ((com.garvoza.client.base.callback.Cancelable) orders.getSupportFragmentManager().getFragments().get(0)).cancel();
        Device.settle();
        tap(orders.getWindow().getDecorView(), "已评价");
        GasReviewActivity review = Robolectric.buildActivity(GasReviewActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        assertTrue(Screen.texts(review).contains("油价实惠"));
        // Star marks are floats, so the 4 set above is compared within 0.01.
        assertEquals(4f, ((RatingBar) review.findViewById(R.id.star)).getStarMark(), 0.01);
    }

    @Test
    public void allReviewsListTheNewestFirst() {
        GasEndpoints gas = Host.start().part(GasEndpoints.class);
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> review = new LinkedHashMap<>();
            review.put("clientName", "乘客" + i);
            review.put("content", "评价" + i);
            review.put("score", 5.0);
            // Reviews are created one minute apart, so review 12 is the newest and review 1 the
            // oldest.
            review.put("created", 1700000000000L + i * 60000L);
            gas.station(2).reviews.add(review);
        }
        GasMoreEvaluateActivity more = Robolectric.buildActivity(GasMoreEvaluateActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GasMoreEvaluateActivity.class).putExtra("mGasId", 2L)).setup().get();
        Device.settle();
        List<String> texts = Screen.texts(more);
        // Newest first, and only ten rows: reviews 12 down to 3 show (12 − 3 + 1 = 10), while 2
        // and 1 do not.
        assertTrue(texts.indexOf("评价12") < texts.indexOf("评价11"));
        assertTrue(texts.contains("评价3"));
        assertTrue(!texts.contains("评价2"));
    }
}
