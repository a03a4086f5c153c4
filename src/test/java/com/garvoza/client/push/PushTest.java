/*
 * Checks how pushes reach the app. The push service stores the client id and forwards a payload to
 * the personal part's broadcast. A binary run-info push is decoded into the zhuanche run-info
 * broadcast, and a cancel broadcast closes the cancel-order screen. The run-info body is built by
 * hand in the protobuf wire format with varint and dbl, then wrapped as Base64 inside a JSON
 * string inside JSON.
 */
package com.garvoza.client.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garvoza.client.base.R;
import com.garvoza.client.base.activity.CancelOrderActivity;
import com.garvoza.client.base.activity.MapActivity;
import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.igexin.sdk.GTIntentService;
import com.taltanix.daijia.consumer.szxmfkhjclient.push.EIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stub.host.Host;
import stub.host.Screen;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The last broadcast sent with this action. */
    private Intent sent(String action) {
        // Idling first delivers queued broadcasts; the loop keeps the last match and returns null
        // when none was sent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) found = i;
        return found;
    }

    @Test
    public void pushMessageReachesItsPartThroughTheCenter() {
        Host.start();
        Host.login("13800000001", 9);
        Robolectric.buildActivity(MapActivity.class).setup();
        // A start that carries only a client id must store it under "clientid".
        Robolectric.buildService(EIntentService.class, new Intent()
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, "cid-1")).create().startCommand(0, 1);
        assertEquals("cid-1", App.getAppPreferences().getString("clientid", null));

        String json = "{\"type\":\"BLACK_LIST\",\"data\":{\"inBlackList\":true}}";
        Robolectric.buildService(EIntentService.class, new Intent()
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 2);
        // The personal part gets the payload as a string extra, limited to this package, and it
        // still parses to a black-listed member.
        Intent personal = sent("com.garvoza.client.personal.message");
        assertEquals(app.getPackageName(), personal.getPackage());
        assertTrue(GsonUtil.parseJson(personal.getStringExtra("push_message"), PushMessage.class).data.isInBlackList());
        // The freight pushes give the order id bare.
        assertEquals(42, GsonUtil.parseJson("{\"data\":42}", PushMessage.class).data.getOrderId());
    }

    @Test
    public void runInfoPushIsDecodedAndBroadcast() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Tag 1 << 3 is field 1 with wire type 0, a varint, and its value follows.
        varint(body, 1 << 3); varint(body, 7);
        dbl(body, 2, 22.6); dbl(body, 3, 114.05); dbl(body, 4, 3.5);
        // Field 6 is length-delimited (type 2): the tag, then the byte length 8, then the eight
        // UTF-8 bytes.
        varint(body, 6 << 3 | 2); varint(body, 8); body.writeBytes("zhuanche".getBytes(StandardCharsets.UTF_8));
        varint(body, 7 << 3); varint(body, 600);
        varint(body, 8 << 3); varint(body, 60);
        dbl(body, 9, 25.5);
        varint(body, 15 << 3); varint(body, 300); // a field RunInfo does not have
        // It comes after the unknown field, so orderStatus 3 is read only if the decoder skips
        // field 15.
        varint(body, 10 << 3); varint(body, 3);
        String content = Base64.getEncoder().encodeToString(body.toByteArray());
        // data is itself a string holding JSON, whose content field carries the Base64 body.
        String payload = "{\"data\":\"{\\\"content\\\":\\\"" + content + "\\\"}\"}";
        app.sendBroadcast(new Intent("com.mpush.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("push_message", payload.getBytes(StandardCharsets.UTF_8)));

        Intent info = sent("com.garvoza.client.zhuanche.runinfo");
        // Each field got a distinct value so each extra checks its own field: 2, 3 and 4 for lat,
        // lng and mileage, 7 and 8 for the times, 9 for the amount and 10 for the status.
        assertEquals(22.6, info.getDoubleExtra("lat", 0), 0);
        assertEquals(114.05, info.getDoubleExtra("lng", 0), 0);
        assertEquals(3.5, info.getDoubleExtra("mileage", 0), 0);
        assertEquals(600, info.getIntExtra("runTime", 0));
        assertEquals(60, info.getIntExtra("waitTime", 0));
        assertEquals(3, info.getIntExtra("orderStatus", 0));
        assertEquals(25.5, info.getDoubleExtra("totalAmount", 0), 0);
    }

    @Test
    public void cancelPushClosesTheCancelScreen() {
        Host.start();
        CancelOrderActivity screen = Robolectric.buildActivity(CancelOrderActivity.class, new Intent()
                .putExtra("order_type", 1).putExtra("order_id", 5L)).setup().get();
        // As the part receivers send it: order_type is the service flag.
        app.sendBroadcast(new Intent("receiver.ORDER_CANCEL").putExtra("push_title", "订单已取消")
                .putExtra("push_message", "司机取消了订单").putExtra("order_type", "service_daijia"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.dialog().contains("司机取消了订单"));
        // Confirming the dialog with the yes label must finish the screen.
        Screen.click(screen.getWindow().getDecorView(), screen.getString(R.string.yes));
        assertTrue(screen.isFinishing());
    }

    private static void varint(ByteArrayOutputStream out, long v) {
        // Seven bits per byte, low bits first, with the top bit set while more remain: 600 goes
        // out as 0xD8 then 0x04, and 300 as 0xAC then 0x02.
        for (; (v & ~0x7FL) != 0; v >>>= 7) out.write((int) (v & 0x7F) | 0x80);
        out.write((int) v);
    }

    private static void dbl(ByteArrayOutputStream out, int field, double d) {
        // Wire type 1 marks a fixed 64-bit value; the IEEE bits of d follow in eight bytes, lowest
        // first.
        varint(out, field << 3 | 1);
        long bits = Double.doubleToLongBits(d);
        for (int i = 0; i < 8; i++) out.write((int) (bits >>> (8 * i)));
    }
}
