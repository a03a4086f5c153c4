/*
 * Handles errand push broadcasts. The "push_message" extra holds JSON, which is parsed into a
 * PushMessage, and its type picks a handler. For order-state pushes, when the app is in the
 * background, a notification is shown whose tap broadcasts to NotificationReceiver with a matching
 * action; in the foreground the running or pay page is opened or updated right away. Cancel pushes
 * either show a separate notification or rebroadcast "receiver.ORDER_CANCEL". REFRESH_DATA closes
 * the verify page and broadcasts "refresh_pt_type".
 */
package com.garvoza.client.paotui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.base.overlay.NavigationUtils;
import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.activity.PaotuiVerifyActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 跑腿推送消息处理
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String message = intent.getStringExtra("push_message");
        handleMessage(context, message);
    }

    private void handleMessage(Context context, String message) {
        PushMessage pushMessage = GsonUtil.parseJson(message, PushMessage.class);
        // Messages that fail to parse or have no type are dropped. Types not listed in the switch
        // below are ignored.
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.type)) {
            return;
        }
        // The action strings passed here ("accept", "run", "arrive" and, in handlePayPush,
        // "confirm") must match the cases in NotificationReceiver.onReceive, or a notification tap
        // does nothing.
        switch (pushMessage.type) {
            case "ORDER_ACCEPT_ERRAND":
                handleOrderPush(context, pushMessage, context.getString(R.string.driver_accept), "accept");
                break;
            case "RUN_ORDER_ERRAND":
                handleOrderPush(context, pushMessage, context.getString(R.string.service_begin), "run");
                break;
            case "WAIT_ORDER__ERRAND":
                handleOrderPush(context, pushMessage, context.getString(R.string.service_arrive), "arrive");
                break;
            case "ORDER_CONFIRM_ERRAND":
                handlePayPush(context, pushMessage);
                break;
            case "CANCEL_ORDER_ERRAND":
                handleCancelPush(context, pushMessage, context.getString(R.string.cancel_order));
                break;
            case "REFRESH_DATA":
                handleRefresh(context);
                break;
        }
    }

    private void handleRefresh(Context context) {
        // Refresh pushes are ignored while logged out.
        if (!NavigationUtils.isLoggedIn()) return;
        //关闭验证页面
        ActivityStack.getInstance().finishActivitiesOf(PaotuiVerifyActivity.class);
        //发送广播，刷新跑腿类型
        Intent intent = new Intent();
        intent.setAction("refresh_pt_type");
        context.sendBroadcast(intent);
    }

    private void handleOrderPush(Context context, PushMessage pushMessage, String title, String action) {
        if (pushMessage == null) return;
        long orderId;
        try {
            // If data is null or getOrderId throws, the exception is caught and the push is
            // dropped without a notification.
            orderId = pushMessage.data.getOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // In the background, a notification is shown and navigation waits for its tap. Otherwise
        // the running page is opened or refreshed directly.
        if (DeviceUtil.isAppInBackground(context)) {
            showNotification(context, title, orderId, action);
        } else {
            // These are the same two branches NotificationReceiver.handleRunning takes for a
            // logged-in tap, minus the TranslucentActivity.
            if (!ActivityStack.getInstance().hasActivity("paotui.activity.PTRunningActivity")) {
                String url = "arouter://router.example/paotui/PTRunningActivity?mOrderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                EventBus.getDefault().post(new XRunEvent());
            }
        }
    }

    private void handlePayPush(Context context, PushMessage pushMessage) {
        if (pushMessage == null) return;
        long orderId;
        try {
            orderId = pushMessage.data.getOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (DeviceUtil.isAppInBackground(context)) {
            showNotification(context, context.getString(R.string.go_pay), orderId, "confirm");
        } else {
            ActivityStack.getInstance().finishActivitiesNamed("paotui.activity.PTRunningActivity");
            // If the pay page already exists, nothing further happens. NotificationReceiver
            // instead starts a TranslucentActivity in that case.
            if (!ActivityStack.getInstance().hasActivity("paotui.activity.PTPayActivity")) {
                String url = "arouter://router.example/paotui/PTPayActivity?orderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            }
        }
    }

    /**
     * pushMessage is not null-checked here because handleMessage has already rejected null
     * messages.
     */
    private void handleCancelPush(Context context, PushMessage pushMessage, String content) {
        if (DeviceUtil.isAppInBackground(context)) {
            showCancelNotification(context, content);
        } else {
            // The foreground case forwards the push title and description, tagged with order_type
            // "service_paotui".
            Intent intent = new Intent("receiver.ORDER_CANCEL");
            intent.putExtra("push_title", pushMessage.title);
            intent.putExtra("push_message", pushMessage.description);
            intent.putExtra("order_type", "service_paotui");
            context.sendBroadcast(intent);
        }
    }

    private void showNotification(Context context, String content, long orderId, String action) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        intent.putExtra("orderId", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Intents that differ only in extras match the same PendingIntent. With request code 0 and
        // FLAG_UPDATE_CURRENT, a later push with the same action replaces the orderId of an
        // earlier pending tap. Different actions keep separate PendingIntents.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(content)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // All order and pay notifications share id 3, so each new one replaces the previous one in
        // the shade.
        notificationManager.notify(3, notification);
    }

    private void showCancelNotification(Context context, String content) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("cancel");
        intent.putExtra("this_is_service_flag", "service_paotui");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(content)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // Id 98 keeps the cancel notification separate from the order notifications under id 3, so
        // neither replaces the other.
        notificationManager.notify(98, notification);
    }


}
