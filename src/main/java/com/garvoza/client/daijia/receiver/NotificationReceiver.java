/*
 * Routes broadcasts, such as those sent by the notifications PushReceiver builds, to screens of an
 * order. The intent action names the order event and the "orderId" extra names the order. accept,
 * run and arrive lead to the running screen, confirm to payment, finished to the rating screen,
 * and cancel clears the cancel and running screens. When the user is not logged in,
 * NavigationUtils.startTargetActivity receives the target URL instead, or null for cancel. When
 * the target screen already exists, a TranslucentActivity is started instead of a second copy.
 */
package com.garvoza.client.daijia.receiver;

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
 * @desc 通知栏事件接收
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        // Reads 0 when the extra is missing, as with the cancel notification, which sends no order
        // id; the cancel branch does not use it.
        long orderId = intent.getLongExtra("orderId", 0);
        switch (action) {
            case "accept":
            case "run":
            case "arrive":
                startRunning(context, orderId);
                break;
            case "confirm":
                startPay(context, orderId);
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
                    // The rating screen opens only if none of the pay, estimate or review screens
                    // is current; otherwise TranslucentActivity is started instead.
                    if (!NavigationUtils.isCurrentPage("daijia.activity.PayActivity")
                            && !NavigationUtils.isCurrentPage("daijia.activity.OrderEstimateActivity")
                            && !NavigationUtils.isCurrentPage("daijia.activity.OrderReviewActivity")) {
                        String url = "arouter://app.example/daijia/OrderEstimateActivity?orderId=" + orderId;
                        ARouter.getInstance().build(Uri.parse(url)).navigation();
                    } else {
                        NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
                    }
                } else {
                    String url = "arouter://app.example/daijia/OrderEstimateActivity?orderId=" + orderId;
                    NavigationUtils.startTargetActivity(context, url);
                }
                break;
        }
    }

    /**
     * When the running screen is already on the stack it is not reopened; instead an XRunEvent is
     * posted on the default EventBus for its subscribers.
     */
    private void startRunning(Context context, long orderId) {
        //跳转运行中页面
        String url = "arouter://app.example/daijia/DJRunningActivity?mOrderId=" + orderId;
        if (NavigationUtils.isLoggedIn()) {
            if (!ActivityStack.getInstance().hasActivity("daijia.activity.DJRunningActivity")) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
                XRunEvent event = new XRunEvent();
                EventBus.getDefault().post(event);
            }
        } else {
            NavigationUtils.startTargetActivity(context, url);
        }
    }

    private void startPay(Context context, long orderId) {
        String url = "arouter://app.example/daijia/PayActivity?orderId=" + orderId;
        if (NavigationUtils.isLoggedIn()) {
            // Any running screen is finished before the check for the pay screen, so a confirmed
            // order does not leave the running screen beneath payment.
            ActivityStack.getInstance().finishActivitiesNamed("daijia.activity.DJRunningActivity");
            if (!ActivityStack.getInstance().hasActivity("daijia.activity.PayActivity")) {
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
            }
        } else {
            NavigationUtils.startTargetActivity(context, url);
        }
    }

    private void cancelOrder(Context context) {
        // Both the cancel screen and the running screen go through clearCurrentIfMatches before
        // TranslucentActivity starts.
        NavigationUtils.clearCurrentIfMatches("base.activity.CancelOrderActivity");
        NavigationUtils.clearCurrentIfMatches("daijia.activity.DJRunningActivity");
        //最近一个代驾业务订单取消了
        NavigationUtils.startActivityWithIntent(context, new Intent(context, TranslucentActivity.class));
    }
}
