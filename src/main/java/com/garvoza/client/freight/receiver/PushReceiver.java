/*
 * Receives push broadcasts whose "push_message" extra is JSON for a PushMessage, and acts on four
 * freight message types. When the app is in the background it posts a notification whose tap goes
 * to NotificationReceiver with a matching action. In the foreground it opens the run or pay page
 * through ARouter, posts an XRunEvent, or relays a cancel as a "receiver.ORDER_CANCEL" broadcast.
 * The activity stack is checked so pages already open are not launched twice.
 */
package com.garvoza.client.freight.receiver;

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
import com.garvoza.client.base.receiver.PushMessage;
import com.garvoza.client.freight.R;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.util.DeviceUtil;

import org.greenrobot.eventbus.EventBus;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String message = intent.getStringExtra("push_message");
        handleMessage(context, message);
    }

    private void handleMessage(Context context, String message) {
        PushMessage pushMessage = GsonUtil.parseJson(message, PushMessage.class);
        // Unparseable JSON or a message with an empty type is ignored.
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.type)) {
            return;
        }

        // Any type other than these four does nothing.
        switch (pushMessage.type) {
            case "ORDER_ACCEPT_FREIGHT":
                String accept = context.getString(R.string.driver_accept);
                // The last argument becomes the notification's action. NotificationReceiver routes
                // both "accept" and "arrive" to the run page.
                notifyOrderStatus(context, pushMessage, accept, "accept");
                break;
            case "WAIT_ORDER_FREIGHT":
                String wait = context.getString(R.string.service_arrive);
                notifyOrderStatus(context, pushMessage, wait, "arrive");
                break;
            case "ORDER_CONFIRM_FREIGHT":
                notifyPay(context, pushMessage);
                break;
            case "CANCEL_ORDER_FREIGHT":
                String cancel = context.getString(R.string.cancel_order);
                notifyCancel(context, pushMessage, cancel);
            default:
        }
    }

    private void notifyOrderStatus(Context context, PushMessage message, String alert, String action) {
        if (message == null) {
            return;
        }

        long orderId;
        // Any exception while reading the id ends handling. This includes a null data field, which
        // throws NullPointerException.
        try {
            orderId = message.data.getOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // In the background a notification is shown. Otherwise the run page is opened, or, if it
        // is already in the stack, it is sent an XRunEvent.
        if (DeviceUtil.isAppInBackground(context)) {
            postNotification(context, alert, orderId, action);
        } else {
            if (!ActivityStack.getInstance().hasActivity("freight.activity.HyRunActivity")) {
                String url = "arouter://app.example/freight/HyRunActivity?mOrderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            } else {
                EventBus.getDefault().post(new XRunEvent());
            }
        }
    }

    private void notifyPay(Context context, PushMessage message) {
        if (message == null) {
            return;
        }

        long orderId;
        try {
            orderId = message.data.getOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The "confirm" action sends the tap to NotificationReceiver's pay handling.
        if (DeviceUtil.isAppInBackground(context)) {
            postNotification(context, context.getString(R.string.go_pay), orderId, "confirm");
        } else {
            ActivityStack.getInstance().finishActivitiesNamed("freight.activity.HyRunActivity"); // 关闭跑腿页面
            // In the foreground nothing more happens when the pay page already exists.
            if (!ActivityStack.getInstance().hasActivity("freight.activity.PayActivity")) {
                String url = "arouter://app.example/freight/PayActivity?orderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            }
        }
    }

    /**
     * Unlike the other handlers, this one needs no order id: the background notification carries
     * none, and the foreground broadcast sends only the message text.
     */
    private void notifyCancel(Context context, PushMessage message, String alert) {
        if (DeviceUtil.isAppInBackground(context)) {
            postCancelNotification(context, alert);
        } else {
            // In the foreground the cancel is relayed as a broadcast carrying title, description
            // and order type.
            Intent intent = new Intent("receiver.ORDER_CANCEL");
            intent.putExtra("push_title", message.title);
            intent.putExtra("push_message", message.description);
            intent.putExtra("order_type", "service_huoyun");
            context.sendBroadcast(intent);
        }
    }

    private void postNotification(Context context, String alert, long orderId, String action) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed request code with FLAG_UPDATE_CURRENT makes pending intents with the same action
        // share one PendingIntent, whose extras are replaced. Example: "accept" pushes for orders
        // 7 and then 8 leave a tap that carries orderId 8.
        int requestCode = 0;
        // Every status and pay notification uses id 4, so a new one replaces the one already shown
        // instead of stacking.
        int notifyId = 4;
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        intent.putExtra("orderId", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(255, 27, 102, 185))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(alert)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(notifyId, notification);
    }

    private void postCancelNotification(Context context, String alert) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int requestCode = 0;
        // Id 98 keeps the cancel notification apart from the id-4 status notifications, so neither
        // replaces the other.
        int notifyId = 98;
        Intent intent = new Intent(context, NotificationReceiver.class);
        // The "cancel" action makes NotificationReceiver clear the cancel and run pages, or start
        // the target activity when logged out.
        intent.setAction("cancel");
        intent.putExtra("this_is_service_flag", "service_huoyun");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(255, 27, 102, 185))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(alert)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(notifyId, notification);
    }
}
