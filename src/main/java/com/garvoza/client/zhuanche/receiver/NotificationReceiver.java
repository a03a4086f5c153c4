/*
 * Handles the broadcasts sent when the user taps a notification built by PushReceiver. The
 * intent's action names the order stage and its "orderId" extra names the order. A switch maps
 * accept, run and arrive to the running page, confirm to the pay page, cancel to closing pages,
 * and finished to the estimate page. Each path first checks NavigationUtils.isLoggedIn. When
 * logged out, it passes the target path, or null, to startTargetActivity instead of routing
 * through ARouter.
 */
package com.garvoza.client.zhuanche.receiver;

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

        // A null intent or empty action ends handling here. An action outside the six case labels
        // passes through the switch and does nothing.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // A missing extra yields 0, which still goes into the route paths, giving for example
        // "...ZCRunningActivity?orderId=0".
        long orderId = intent.getLongExtra("orderId", 0);

        switch (action) {
            case "accept":
            case "run":
            case "arrive":
                openRunningPage(context, orderId);
                break;
            case "confirm":
                openPayPage(context, orderId);
                break;
            case "cancel":

                // The cancel notification carries no orderId, so only login state picks the
                // branch. A logged-out user goes to startTargetActivity with a null path.
                if (NavigationUtils.isLoggedIn()) {
                    dismissCancelOrder(context);
                } else {
                    NavigationUtils.startTargetActivity(context, null);
                }
                break;
            case "finished":

                if (NavigationUtils.isLoggedIn()) {
                    // If the pay, estimate or review page is current, only TranslucentActivity is
                    // started and no second estimate page is routed. Otherwise the estimate page
                    // opens for orderId.
                    if (NavigationUtils.isCurrentPage("zhuanche.activity.PayActivity")
                            || NavigationUtils.isCurrentPage("zhuanche.activity.OrderEstimateActivity")
                            || NavigationUtils.isCurrentPage("zhuanche.activity.OrderReviewActivity")) {
                        Intent i = new Intent(context, TranslucentActivity.class);
                        NavigationUtils.startActivityWithIntent(context, i);
                    } else {
                        String path = "arouter://client.garvoza.com/zhuanche/OrderEstimateActivity?orderId=" + orderId;
                        ARouter.getInstance().build(Uri.parse(path)).navigation();
                    }
                } else {
                    String path = "arouter://client.garvoza.com/zhuanche/OrderEstimateActivity?orderId=" + orderId;
                    NavigationUtils.startTargetActivity(context, path);
                }
                break;
        }
    }

    /**
     * When ZCRunningActivity is already in ActivityStack, it is not routed again. Instead
     * TranslucentActivity is started and an XRunEvent is posted on the default EventBus for its
     * subscribers.
     */
    private void openRunningPage(Context context, long orderId) {
        String path = "arouter://client.garvoza.com/zhuanche/ZCRunningActivity?orderId=" + orderId;
        if (NavigationUtils.isLoggedIn()) {
            if (!ActivityStack.getInstance().hasActivity("zhuanche.activity.ZCRunningActivity")) {
                ARouter.getInstance().build(Uri.parse(path)).navigation();
            } else {
                Intent i = new Intent(context, TranslucentActivity.class);
                NavigationUtils.startActivityWithIntent(context, i);
                XRunEvent xRunEvent = new XRunEvent();
                EventBus.getDefault().post(xRunEvent);
            }
        } else {
            NavigationUtils.startTargetActivity(context, path);
        }
    }

    /**
     * Any ZCRunningActivity is finished before PayActivity is looked up, so when logged in the
     * running page is closed whichever branch follows.
     */
    private void openPayPage(Context context, long orderId) {
        String path = "arouter://client.garvoza.com/zhuanche/PayActivity?orderId=" + orderId;
        if (NavigationUtils.isLoggedIn()) {
            ActivityStack.getInstance().finishActivitiesNamed("zhuanche.activity.ZCRunningActivity");
            if (!ActivityStack.getInstance().hasActivity("zhuanche.activity.PayActivity")) {
                ARouter.getInstance().build(Uri.parse(path)).navigation();
            } else {
                Intent i = new Intent(context, TranslucentActivity.class);
                NavigationUtils.startActivityWithIntent(context, i);
            }
        } else {
            NavigationUtils.startTargetActivity(context, path);
        }
    }

    /**
     * TranslucentActivity is started after both clearCurrentIfMatches calls, whether or not either
     * page name matched.
     */
    private void dismissCancelOrder(Context context) {
        NavigationUtils.clearCurrentIfMatches("base.activity.CancelOrderActivity");
        NavigationUtils.clearCurrentIfMatches("zhuanche.activity.ZCRunningActivity");
        Intent i = new Intent(context, TranslucentActivity.class);
        NavigationUtils.startActivityWithIntent(context, i);
    }
}
