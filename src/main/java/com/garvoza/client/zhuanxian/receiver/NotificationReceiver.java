/*
 * Turns a tap on an order notification into navigation. PushReceiver builds these notifications
 * with an action tag and an orderId extra, and this receiver reads both back to pick a screen:
 * accept, run and arrive lead to the run screen, confirm to payment, finished to the estimate
 * screen, and cancel clears order screens. Each branch first asks NavigationUtils whether a user
 * is logged in; if not, the route string is handed to NavigationUtils.startTargetActivity instead
 * of being opened. ActivityStack is checked so that a screen already on the stack is not opened
 * twice.
 */
package com.garvoza.client.zhuanxian.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.activity.TranslucentActivity;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.base.overlay.NavigationUtils;
import com.garvoza.client.lib.app.ActivityStack;

import org.greenrobot.eventbus.EventBus;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // A missing extra reads as 0. The cancel notification puts no orderId, and the cancel
        // branch never uses the id.
        long currentOrderId = intent.getLongExtra("orderId", 0);
        switch (action) {
            case "accept":
            case "run":
            case "arrive":
                startRunActivity(context, currentOrderId);
                break;
            case "confirm":
                startPayActivity(context, currentOrderId);
                break;
            case "cancel":
                if (NavigationUtils.isLoggedIn()) {
                    cancelOrder(context);
                } else {
                    NavigationUtils.startTargetActivity(context, null);
                }
                break;
            case "finished":
                if (NavigationUtils.isLoggedIn()) {
                    // When the user is already on the pay, estimate or review page, no new
                    // estimate screen is routed to; only TranslucentActivity is started.
                    boolean isInOtherTags = (NavigationUtils.isCurrentPage("zhuanxian.activity.PayActivity")
                            || NavigationUtils.isCurrentPage("zhuanxian.activity.OrderEstimateActivity")
                            || NavigationUtils.isCurrentPage("zhuanxian.activity.OrderReviewActivity")
                    );
                    if (isInOtherTags) {
                        NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
                    } else {
                        String target = "arouter://client.garvoza.com/zhuanxian/OrderEstimateActivity?orderId=" + currentOrderId;
                        ARouter.getInstance()
                                .build(Uri.parse(target))
                                .navigation();
                    }
                } else {
                    NavigationUtils.startTargetActivity(context, "arouter://client.garvoza.com/zhuanxian/OrderEstimateActivity?orderId=" + currentOrderId);
                }
                break;
            default:
                break;
        }
    }

    private void startRunActivity(Context context, long orderId) {
        // The query key here is mOrderId, while the pay and estimate routes use orderId. Each key
        // must match what its own screen reads; for orderId 42 this builds
        // ZXRunActivity?mOrderId=42.
        String target = "arouter://client.garvoza.com/zhuanxian/ZXRunActivity?mOrderId=" + orderId;
        if (NavigationUtils.isLoggedIn()) {
            if (!ActivityStack.getInstance().hasActivity("zhuanxian.activity.ZXRunActivity")) {
                ARouter.getInstance()
                        .build(Uri.parse(target))
                        .navigation();
            } else {
                // With a run screen already on the stack, no second one is routed to. Instead
                // TranslucentActivity is started and an XRunEvent is posted on the default
                // EventBus for its subscribers.
                NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
                XRunEvent xRunEvent = new XRunEvent();
                EventBus.getDefault().post(xRunEvent);
            }
        } else {
            NavigationUtils.startTargetActivity(context, target);
        }
    }

    private void startPayActivity(Context context, long orderId) {
        String target = "arouter://client.garvoza.com/zhuanxian/PayActivity?orderId=" + orderId;
        if (NavigationUtils.isLoggedIn()) {
            // Run screens are finished before the pay screen is opened, so confirming an order
            // leaves no run screen beneath it.
            ActivityStack.getInstance().finishActivitiesNamed("zhuanxian.activity.ZXRunActivity");
            if (!ActivityStack.getInstance().hasActivity("zhuanxian.activity.PayActivity")) {
                ARouter.getInstance()
                        .build(Uri.parse(target))
                        .navigation();
            } else {
                NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
            }
        } else {
            NavigationUtils.startTargetActivity(context, target);
        }
    }

    /**
     * Reached only for logged-in users and needs no order id. It calls clearCurrentIfMatches for
     * the cancel screen and then the run screen, and only afterwards starts TranslucentActivity.
     */
    private void cancelOrder(Context context) {
        NavigationUtils.clearCurrentIfMatches("base.activity.CancelOrderActivity");
        NavigationUtils.clearCurrentIfMatches("zhuanxian.activity.ZXRunActivity");
        NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
    }
}
