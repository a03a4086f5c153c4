/*
 * Receives push broadcasts whose push_message extra holds JSON, parses it into a PushMessage with
 * GsonUtil and acts on its type field. For accept, run, wait and confirm pushes the order id is
 * read from the message data. When DeviceUtil reports the app in the background, a system
 * notification is posted and its tap is delivered to NotificationReceiver with a matching action;
 * otherwise the run or pay screen is opened through ARouter at once. Cancel pushes either post
 * their own notification or, in the foreground, are re-broadcast as receiver.ORDER_CANCEL.
 */
package com.garvoza.client.zhuanxian.receiver;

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
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.zhuanxian.R;

import org.greenrobot.eventbus.EventBus;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String jsonString = intent.getStringExtra("push_message");
        handlePushMessage(context, jsonString);
    }

    private void handlePushMessage(Context context, String jsonString) {
        PushMessage pushMessage = GsonUtil.parseJson(jsonString, PushMessage.class);
        // Unparseable JSON and messages without a type are dropped here, so every handler below
        // receives a non-null message.
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.type)) {
            return;
        }

        switch (pushMessage.type) {
            case "ORDER_ACCEPT_ZHUANXIAN":
                // The last argument becomes the notification action that NotificationReceiver
                // switches on. Run and wait pushes below share the run tag, so taps on either are
                // handled the same way.
                showOrderNotification(context, pushMessage, context.getString(R.string.driver_accept), "accept");
                break;
            case "RUN_ORDER_ZHUANXIAN":
            case "WAIT_ORDER_ZHUANXIAN":
                showOrderNotification(context, pushMessage, context.getString(R.string.service_begin), "run");
                break;
            case "ORDER_CONFIRM_ZHUANXIAN":
                handlePayMessage(context, pushMessage);
                break;
            case "CANCEL_ORDER_ZHUANXIAN":
                handleCancelMessage(context, pushMessage, context.getString(R.string.cancel_order));
                break;
            default:
                break;
        }
    }

    private void showOrderNotification(Context context, PushMessage pushMessage, String notice, String tag) {
        if (pushMessage == null) {
            return;
        }

        long orderId;
        // Reading the id fails when data is absent. Any exception is printed and the message
        // dropped, so no notification or navigation happens without an id.
        try {
            orderId = pushMessage.data.getOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // In the background the user is told through a notification. In the foreground the run
        // screen is opened directly, or, when one is already on the stack, an XRunEvent is posted
        // for its subscribers instead.
        if (DeviceUtil.isAppInBackground(context)) {
            showNotification(context, notice, orderId, tag);
        } else {
            if (!ActivityStack.getInstance().hasActivity("zhuanxian.activity.ZXRunActivity")) {
                String target = "arouter://client.garvoza.com/zhuanxian/ZXRunActivity?mOrderId=" + orderId;
                ARouter.getInstance()
                        .build(Uri.parse(target))
                        .navigation();
            } else {
                XRunEvent xRunEvent = new XRunEvent();
                EventBus.getDefault().post(xRunEvent);
            }
        }
    }

    private void handlePayMessage(Context context, PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }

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
            // In the foreground, run screens are finished first. If a pay screen is already on the
            // stack, nothing more is done.
            ActivityStack.getInstance().finishActivitiesNamed("zhuanxian.activity.ZXRunActivity");
            if (!ActivityStack.getInstance().hasActivity("zhuanxian.activity.PayActivity")) {
                String target = "arouter://client.garvoza.com/zhuanxian/PayActivity?orderId=" + orderId;
                ARouter.getInstance()
                        .build(Uri.parse(target))
                        .navigation();
            }
        }
    }

    private void handleCancelMessage(Context context, PushMessage pushMessage, String notice) {
        // pushMessage is non-null here because handlePushMessage returns early on null.
        if (DeviceUtil.isAppInBackground(context)) {
            showCancelNotification(context, notice);
        } else {
            // Foreground cancels are re-broadcast with the push title, the description and an
            // order_type of service_zhuanxian, for whichever receiver listens for
            // receiver.ORDER_CANCEL.
            Intent intent = new Intent("receiver.ORDER_CANCEL");
            intent.putExtra("push_title", pushMessage.title);
            intent.putExtra("push_message", pushMessage.description);
            intent.putExtra("order_type", "service_zhuanxian");
            context.sendBroadcast(intent);
        }
    }

    private void showNotification(Context context, String notice, long orderId, String tag) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The action carries the tag (accept, run or confirm) and the orderId extra carries the
        // order. NotificationReceiver reads both back when the notification is tapped.
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(tag);
        intent.putExtra("orderId", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps
        // its identity but takes the new extras, so a tap delivers the latest orderId.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification once it is tapped. Priority 1 equals
        // NotificationCompat.PRIORITY_HIGH.
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(0xFF, 0x1B, 0x66, 0xB9))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(notice)
                .setPriority(1)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // The fixed id 5 means each new order notification replaces the previous one rather than
        // stacking beside it.
        manager.notify(5, notification);
    }

    private void showCancelNotification(Context context, String notice) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, NotificationReceiver.class);
        // No orderId is added, so NotificationReceiver reads 0, which its cancel branch does not
        // use.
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
                .setContentText(notice)
                .setPriority(1)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // A separate id, 98, keeps a cancel notification and an order notification posted under id
        // 5 from replacing each other.
        manager.notify(98, notification);
    }
}
