/*
 * Drives the two WeChat callback screens under Robolectric and checks what they post on the
 * default EventBus. The test instance registers itself before each test and unregisters after it.
 * Its two subscriber methods append to one shared list, so each test reads that list to see which
 * event arrived. The share test builds WXEntryActivity from an intent that carries a transaction
 * name. The pay test first sets the wxPayFrom preference, then builds WXPayEntryActivity and
 * checks the event, the toast and that the preference is gone.
 */
package com.garvoza.client.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garvoza.client.base.event.PayCheckEvent;
import com.garvoza.client.base.event.ShareEvent;
import com.garvoza.client.lib.app.App;
import com.taltanix.daijia.consumer.szxmfkhjclient.R;
import com.taltanix.daijia.consumer.szxmfkhjclient.wxapi.WXEntryActivity;
import com.taltanix.daijia.consumer.szxmfkhjclient.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIStandIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    /**
     * Both subscribers append here in the default posting thread mode, so events posted during
     * setup() are already in the list when the assertions run.
     */
    private final List<Object> received = new ArrayList<>();

    @Subscribe
    public void onShare(ShareEvent event) {
        received.add(event.value);
    }

    @Subscribe
    public void onPayCheck(PayCheckEvent event) {
        // The whole event is kept, since the pay test only counts pay events.
        received.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Without this, the default bus would keep a finished test's instance and its list
        // registered into later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void shareToWeChatReachesTheShareSubscriber() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra(WXAPIStandIn.EXTRA_TYPE, 2).putExtra(WXAPIStandIn.EXTRA_ERR_CODE, 0)
                .putExtra(WXAPIStandIn.EXTRA_TRANSACTION, "invite_from_moments")).setup().get();
        // Only the transaction string from the intent reaches the list, and no pay event is
        // posted.
        assertEquals(List.of("invite_from_moments"), received);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void paidOrderReachesThePaySubscriber() {
        App.getAppPreferencesEditor().putString("wxPayFrom", "order_pay").apply();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
                .putExtra(WXAPIStandIn.EXTRA_TYPE, 5).putExtra(WXAPIStandIn.EXTRA_ERR_CODE, 0)).setup().get();
        assertEquals(1, received.size());
        assertEquals(entry.getString(R.string.base_pay_succeed), ShadowToast.getTextOfLatestToast());
        // The screen removes wxPayFrom once it has handled the result.
        assertFalse(App.getAppPreferences().contains("wxPayFrom"));
        assertTrue(entry.isFinishing());
    }
}
