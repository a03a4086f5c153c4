/*
 * Handles taps on notifications posted by PushReceiver, which carry an action and an "orderId"
 * extra. Each action is routed to the run, pay, cancel or estimate page. When the user is logged
 * out, NavigationUtils.startTargetActivity is given the target URL, or null for cancel. When
 * logged in, a page already in the activity stack is refreshed with TranslucentActivity, and
 * otherwise the page is opened through ARouter.
 */
package com.garvoza.client.freight.receiver;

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
        // An intent with no action cannot be routed, so it is dropped.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Defaults to 0 when the extra is missing, as on the cancel notification, which sets no
        // orderId.
        long orderId = intent.getLongExtra("orderId", 0);
        switch (action) {
            // All three order states lead to the same run page, HyRunActivity.
            case "accept":
            case "run":
            case "arrive":
                handleRun(context, orderId);
                break;
            case "confirm":
                handlePay(context, orderId);
                break;
            case "cancel":
                if (!NavigationUtils.isLoggedIn()) {
                    NavigationUtils.startTargetActivity(context, null);
                } else {
                    handleCancel(context);
                }
                break;
            case "finished":
                if (NavigationUtils.isLoggedIn()) {
                    // If the user is already on the pay, estimate or review page, only
                    // TranslucentActivity is launched instead of opening the estimate page again.
                    boolean show = NavigationUtils.isCurrentPage("freight.activity.PayActivity") ||
                            NavigationUtils.isCurrentPage("freight.activity.OrderEstimateActivity") ||
                            NavigationUtils.isCurrentPage("freight.activity.OrderReviewActivity");
                    if (show) {
                        Intent i = new Intent(context, TranslucentActivity.class);
                        NavigationUtils.startActivityWithIntent(context, i);
                    } else {
                        String url = "arouter://app.example/freight/OrderEstimateActivity?orderId=" + orderId;
                        ARouter.getInstance().build(Uri.parse(url)).navigation();
                    }
                } else {
                    // Logged out, the estimate URL goes to startTargetActivity instead of straight
                    // to ARouter.
                    String url = "arouter://app.example/freight/OrderEstimateActivity?orderId=" + orderId;
                    NavigationUtils.startTargetActivity(context, url);
                }
                break;
            default:
        }
    }

    private void handleRun(Context context, long orderId) {
        String url = "arouter://app.example/freight/HyRunActivity?mOrderId=" + orderId;

        if (!NavigationUtils.isLoggedIn()) {
            NavigationUtils.startTargetActivity(context, url);
        } else {
            // Opens the run page only if none is in the stack. Otherwise TranslucentActivity is
            // launched and an XRunEvent is posted so the existing page can react.
            if (!ActivityStack.getInstance().hasActivity("freight.activity.HyRunActivity")) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                Intent i = new Intent(context, TranslucentActivity.class);
                NavigationUtils.startActivityWithIntent(context, i);
                EventBus.getDefault().post(new XRunEvent());
            }
        }
    }

    private void handlePay(Context context, long orderId) {
        String url = "arouter://app.example/freight/PayActivity?orderId=" + orderId;

        if (NavigationUtils.isLoggedIn()) {
            ActivityStack.getInstance().finishActivitiesNamed("freight.activity.HyRunActivity"); // 关闭跑腿页面
            // A pay page already in the stack is not opened twice, and only TranslucentActivity is
            // started.
            if (!ActivityStack.getInstance().hasActivity("freight.activity.PayActivity")) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                Intent i = new Intent(context, TranslucentActivity.class);
                NavigationUtils.startActivityWithIntent(context, i);
            }
        } else {
            NavigationUtils.startTargetActivity(context, url);
        }
    }

    private void handleCancel(Context context) {
        // 清空跑腿页面，取消订单页面
        NavigationUtils.clearCurrentIfMatches("base.activity.CancelOrderActivity");
        NavigationUtils.clearCurrentIfMatches("freight.activity.HyRunActivity");

        // TranslucentActivity starts only after the two pages have been cleared.
        Intent i = new Intent(context, TranslucentActivity.class);
        NavigationUtils.startActivityWithIntent(context, i);
    }
}
