/*
 * Turns push messages about driving-service orders into either notifications or in-app navigation.
 * onReceive takes the JSON from the "push_message" extra, GsonUtil parses it into a PushMessage,
 * and its type selects a handler; a null message or an empty or unknown type is ignored. When
 * DeviceUtil reports the app in the background, a notification is posted whose tap sends a
 * broadcast to NotificationReceiver with an action string, and that receiver finishes the
 * navigation. In the foreground the handler acts at once: it navigates, finishes screens, posts an
 * XRunEvent or rebroadcasts a cancel intent.
 */
package com.garvoza.client.daijia.receiver;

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
import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.http.GsonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc：推送消息接收
 */
public class PushReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null)return;
        // A missing extra gives null content, which is passed on to parseJson unchanged.
        handlePush(context, intent.getStringExtra("push_message"));
    }

    /**
     * 行为处理
     */
    private void handlePush(Context context, String content) {
        PushMessage pushMessage = GsonUtil.parseJson(content, PushMessage.class);
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.type)) return;
        // Accept, run and arrive share notifyOrderEvent and differ only in the message text and in
        // the action that NotificationReceiver later reads.
        switch (pushMessage.type) {
            case "ORDER_ACCEPT": {
                String msg = context.getString(R.string.driver_accept);
                notifyOrderEvent(context, pushMessage, msg, "accept");
            }
            break;
            case "RUN_ORDER": {
                String msg = context.getString(R.string.service_begin);
                notifyOrderEvent(context, pushMessage, msg, "run");
            }
            break;
            case "ARRIVE_PLACE": {
                String msg = context.getString(R.string.service_arrive);
                notifyOrderEvent(context, pushMessage, msg, "arrive");
            }
            break;
            case "ORDER_CONFIRM":
                handleConfirm(context, pushMessage);
                break;
            case "CANCEL_ORDER": {
                String msg = context.getString(R.string.cancel_order);
                handleCancelPush(context, pushMessage, msg);
            }
            break;
        }
    }

    /**
     * 司机接单、开始代驾、到达指定地点 跳转运行中页面
     */
    private void notifyOrderEvent(Context context, PushMessage pushMessage, String msg, String action) {
        if (pushMessage == null) return;
        long orderId;
        // Any exception while reading the order id, for example a message without a data object,
        // drops the push after printing the stack trace.
        try {
            orderId = pushMessage.data.getOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // In the background the user gets a notification to tap. Otherwise the running screen
        // opens directly, or, if it already exists, an XRunEvent is created instead.
        if (DeviceUtil.isAppInBackground(context)) {
            showNotification(context, msg, orderId, action);
        } else if (!ActivityStack.getInstance().hasActivity("daijia.activity.DJRunningActivity")) {
            String url = "arouter://app.example/daijia/DJRunningActivity?mOrderId=" + orderId;
            ARouter.getInstance().build(Uri.parse(url)).navigation();
        } else {
            XRunEvent event = new XRunEvent();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 订单前后端计价完成，跳转支付页面
     */
    private void handleConfirm(Context context, PushMessage pushMessage) {
        if (pushMessage == null) return;
        long orderId;
        try {
            orderId = pushMessage.data.getOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (DeviceUtil.isAppInBackground(context)) {
            String msg = context.getString(R.string.go_pay);
            showNotification(context, msg, orderId, "confirm");
        } else {
            // Matches NotificationReceiver.startPay in finishing the running screen and opening
            // the pay screen only if it is absent. When the pay screen already exists, nothing
            // more happens here, whereas the tap path starts TranslucentActivity.
            ActivityStack.getInstance().finishActivitiesNamed("daijia.activity.DJRunningActivity");
            if (!ActivityStack.getInstance().hasActivity("daijia.activity.PayActivity")) {
                String url = "arouter://app.example/daijia/PayActivity?orderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(url)).navigation();
            }
        }
    }

    /**
     * No null check here; handlePush has already rejected a null message before reaching this
     * point.
     */
    private void handleCancelPush(Context context, PushMessage pushMessage, String msg) {
        if (DeviceUtil.isAppInBackground(context)) {
            showCancelNotification(context, msg);
        } else {
            // In the foreground, the title and description are rebroadcast on
            // "receiver.ORDER_CANCEL", tagged with order type "service_daijia".
            Intent intent = new Intent("receiver.ORDER_CANCEL");
            intent.putExtra("push_title", pushMessage.title);
            intent.putExtra("push_message", pushMessage.description);
            intent.putExtra("order_type", "service_daijia");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 代驾周期消息通知
     */
    private void showNotification(Context context, String msg, long orderId, String action) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(action);
        intent.putExtra("orderId", orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, PendingIntents match on action and
        // component rather than extras. A repeated action therefore reuses one PendingIntent with
        // the newest orderId, while different actions get separate ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(255, 0x1b, 0x66, 0xb9))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(msg)
                .setDefaults(1)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Notification id 1 is shared by all lifecycle notifications, so each new one replaces the
        // previous one; the cancel notification uses 98 and can show alongside it.
        nm.notify(1, builder.build());
    }

    /**
     * 代驾取消通知
     */
    private void showCancelNotification(Context context, String msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction("cancel");
        // The cancel intent carries a service tag but no order id, so NotificationReceiver reads
        // orderId as 0 for it.
        intent.putExtra("this_is_service_flag", "service_daijia");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_bar)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                .setColor(Color.argb(255, 0x1b, 0x66, 0xb9))
                .setTicker("新通知！")
                .setContentTitle("温馨提示")
                .setContentText(msg)
                .setDefaults(1)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        nm.notify(98, builder.build());
    }
}
