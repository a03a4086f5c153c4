/*
 * Takes one saved route through its whole life. AddLineActivity saves a three-way route under a
 * name, and LinesActivity lists it. Picking the route opens the order form already filled and
 * estimated, and deleting it empties the list. Each step relies on the server state the previous
 * step left.
 */
package com.garvoza.client.freight;

import static com.garvoza.client.freight.FreightFormTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garvoza.client.base.activity.OrderActivity;
import com.garvoza.client.freight.activity.AddLineActivity;
import com.garvoza.client.freight.activity.FreightActivity;
import com.garvoza.client.freight.activity.LinesActivity;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.http.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stub.host.Host;
import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class LinesTest {

    /**
     * Consumes the next recorded activity start.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns null when that row is not laid out, so the list must have loaded and idled first.
     */
    private RecyclerView.ViewHolder row(LinesActivity lines, int position) {
        return ((RecyclerView) lines.findViewById(R.id.rv_site)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void savedRouteIsListedPickedAndDeleted() {
        Host.start();
        Host.login("13800000001", 300);
        String ways = GsonUtil.toJson(List.of(new WayPoint("13800000001", "深圳北站", "乘客", 22.6158, 114.0358),
                new WayPoint("", "世界之窗", "", 22.5406, 113.9799),
                new WayPoint("13900000002", "深圳大学", "张三", 22.5395, 113.9420)));
        // The controller is kept so the screen can be destroyed once it finishes.
        ActivityController<AddLineActivity> adding = Robolectric.buildActivity(AddLineActivity.class,
                new Intent().putExtra("save_line", ways)).setup();
        AddLineActivity add = adding.get();
        assertTrue(Screen.texts(add).containsAll(List.of("深圳北站", "世界之窗", "深圳大学")));
        // Saving with an empty name is refused with a toast.
        Screen.click(add.getWindow().getDecorView(), "保存");
        assertEquals("请输入路线名称", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.line_name)).setText("送货到学校");
        Screen.click(add.getWindow().getDecorView(), "保存");
        assertTrue(add.isFinishing());
        // After a named save, the screen finishes and the next recorded start is the order list.
        adding.destroy();
        assertEquals(OrderActivity.class.getName(), next().getComponent().getClassName());

        FreightType type = GsonUtil.parseJson("{\"id\":11,\"areaId\":11,\"typeName\":\"小面包车\"}", FreightType.class);
        // The truck type is passed so that a picked route can open the form with it.
        LinesActivity lines = Robolectric.buildActivity(LinesActivity.class,
                new Intent().putExtra("hy_type", type)).setup().get();
        idle();
        assertTrue(Screen.texts(lines).containsAll(List.of("送货到学校", "始发地：深圳北站")));
        // Picking the first row starts the form with the route in its intent; the form built from
        // that intent shows all three stops and the same 102.80 estimate FreightFormTest gets for
        // these places.
        row(lines, 0).itemView.findViewById(R.id.item).performClick();
        Intent form = next();
        assertEquals(FreightActivity.class.getName(), form.getComponent().getClassName());
        FreightActivity filled = Robolectric.buildActivity(FreightActivity.class, form).setup().get();
        idle();
        assertTrue(Screen.texts(filled).containsAll(List.of("深圳北站", "世界之窗", "深圳大学")));
        assertEquals("102.80", FreightFormTest.text(filled, R.id.estimate_price));

        // A new list opened without a truck type still loads the saved route; deleting row 0
        // leaves the empty-state text.
        lines = Robolectric.buildActivity(LinesActivity.class).setup().get();
        idle();
        row(lines, 0).itemView.findViewById(R.id.imv_delete).performClick();
        idle();
        assertTrue(Screen.texts(lines).contains("暂无数据"));
    }
}
