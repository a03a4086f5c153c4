/*
 * Handles taps on the errand notifications built by PushReceiver. The intent action picks the
 * destination page, and the "orderId" extra picks the order. Logged-in users are routed with
 * ARouter URLs. If the target page already exists in the activity stack, a TranslucentActivity is
 * started instead. Logged-out users are handed to NavigationUtils.startTargetActivity with the
 * same URL.
 */
package com.garvoza.client.paotui.receiver;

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

/**
 * 跑腿通知消息点击事件
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        // Intents with a missing or empty action are ignored. Actions not listed in the switch
        // below also do nothing.
        if (TextUtils.isEmpty(action)) return;
        // A missing extra yields 0, and the routes are then built with orderId=0.
        long orderId = intent.getLongExtra("orderId", 0);
        switch (action) {
            case "accept":
            case "run":
            case "arrive":
                handleRunning(context, orderId);
                break;
            case "confirm":
                handlePay(context, orderId);
                break;
            case "cancel":
                // When logged out, the cancel tap passes a null route to startTargetActivity.
                if (!NavigationUtils.isLoggedIn()) {
                    NavigationUtils.startTargetActivity(context, null);
                    return;
                }
                handleCancel(context);
                break;
            case "finished":
                if (NavigationUtils.isLoggedIn()) {
                    // If the pay, estimate or review page is already current, only a
                    // TranslucentActivity is started, and the estimate page is not opened again.
                    if (NavigationUtils.isCurrentPage("paotui.activity.PTPayActivity")
                            || NavigationUtils.isCurrentPage("paotui.activity.OrderEstimateActivity")
                            || NavigationUtils.isCurrentPage("paotui.activity.OrderReviewActivity")) {
                        NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
                        return;
                    } else {
                        String url = "arouter://router.example/paotui/OrderEstimateActivity?orderId=" + orderId;
                        ARouter.getInstance().build(Uri.parse(url)).navigation();
                    }
                }else {
                    NavigationUtils.startTargetActivity(context, "arouter://router.example/paotui/OrderEstimateActivity?orderId=" + orderId);
                }
                break;
        }
    }

    private void handleRunning(Context context, long orderId) {
        String url = "arouter://router.example/paotui/PTRunningActivity?mOrderId=" + orderId;
        if (NavigationUtils.isLoggedIn()) {
            // If the running page is not in the stack, it is opened with the order id. Otherwise a
            // TranslucentActivity starts and an XRunEvent is posted for the existing page's
            // subscribers.
            if (!ActivityStack.getInstance().hasActivity("paotui.activity.PTRunningActivity")) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
                EventBus.getDefault().post(new XRunEvent());
            }
        } else {
            NavigationUtils.startTargetActivity(context, url);
        }
    }

    private void handlePay(Context context, long orderId) {
        String url = "arouter://router.example/paotui/PTPayActivity?orderId=" + orderId;
        if (NavigationUtils.isLoggedIn()) {
            // The running page is finished before the pay page is checked or opened.
            // PushReceiver.handlePayPush does the same in the foreground.
            ActivityStack.getInstance().finishActivitiesNamed("paotui.activity.PTRunningActivity");
            if (!ActivityStack.getInstance().hasActivity("paotui.activity.PTPayActivity")) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
            }
        } else {
            NavigationUtils.startTargetActivity(context, url);
        }
    }

    private void handleCancel(Context context) {
        // The cancel page and the running page are each cleared only if they are current. After
        // that, a TranslucentActivity is started.
        NavigationUtils.clearCurrentIfMatches("base.activity.CancelOrderActivity");
        NavigationUtils.clearCurrentIfMatches("paotui.activity.PTRunningActivity");
        NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
    }

}
