/*
 * Turns an order push carried as JSON into either a system notification or an immediate in-app
 * action, chosen by DeviceUtil.isAppInBackground. onReceive hands the "push_message" extra to
 * handlePushMessage, which parses it with GsonUtil into a PushMessage and dispatches on its type
 * to one of three handlers. Each notification's tap broadcasts back to NotificationReceiver with
 * an action string and orderId that must match that receiver's switch. In the foreground the
 * handlers act on pages directly through ARouter and ActivityStack, post an XRunEvent, or
 * rebroadcast a cancel intent.
 */
package com.garvoza.client.zhuanche.receiver;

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
import com.garvoza.client.zhuanche.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads the JSON in the "push_message" extra. While the app is in the background it posts a
 * notification. In the foreground it acts on the order directly.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        // The extra is passed on as is. handlePushMessage returns when parsing gives null or a
        // message with no type.
        String pushMessage = intent.getStringExtra("push_message");
        handlePushMessage(context, pushMessage);
    }

    private void handlePushMessage(Context context, String push) {
        PushMessage pushMessage = GsonUtil.parseJson(push, PushMessage.class);

        if (pushMessage == null || TextUtils.isEmpty(pushMessage.type)) {
            return;
        }

        // A type not listed here matches no case and the push is ignored.
        switch (pushMessage.type) {

            // The accept, run and arrive pushes share one handler. They differ only in
            // notification text and in the action string, which NotificationReceiver routes to its
            // running page.
            case "ORDER_ACCEPT_ZHUANCHE":
                handleOrderPush(context, pushMessage
                        , context.getString(R.string.driver_accept), "accept");
                break;

            case "RUN_ORDER_ZHUAN":
                handleOrderPush(context, pushMessage
                        , context.getString(R.string.service_begin), "run");
                break;

            case "WAIT_ORDER_ZHUANCHE":
                handleOrderPush(context, pushMessage
                        , context.getString(R.string.service_arrive), "arrive");
                break;

            case "ORDER_CONFIRM_ZHUAN":
                handleConfirmPush(context, pushMessage);
                break;

            case "CANCEL_ORDER_ZHUANCHE":
                handleCancelPush(context, pushMessage, context.getString(R.string.cancel_order));
                break;
        }
    }

    /**
     * This handler serves the three in-progress stages. In the foreground it does what
     * NotificationReceiver.openRunningPage does when logged in, except that it starts no
     * TranslucentActivity.
     */
    private void handleOrderPush(Context context, PushMessage pushMessage,
                                 String notificationContent, String action) {

        if (pushMessage == null) {
            return;
        }

        long orderId = 0;

        // Any exception while reading data, such as a null data field, is logged and drops the
        // push, so neither a notification nor a page follows.
        try {
            orderId = pushMessage.data.getOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        boolean isAppInBackground = DeviceUtil.isAppInBackground(context);

        if (isAppInBackground) {
            showOrderNotification(context, notificationContent, orderId, action);
        } else {
            // In the foreground the running page is opened if absent. Otherwise an XRunEvent
            // refreshes the existing one.
            if (!ActivityStack.getInstance().hasActivity("zhuanche.activity.ZCRunningActivity")) {
                String path = "arouter://client.garvoza.com/zhuanche/ZCRunningActivity?orderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(path)).navigation();
            } else {
                XRunEvent xRunEvent = new XRunEvent();
                EventBus.getDefault().post(xRunEvent);
            }
        }
    }

    /**
     * In the foreground the running page is finished first. The pay page is then routed only if it
     * is absent from ActivityStack; if it is present, nothing more happens.
     */
    private void handleConfirmPush(Context context, PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }

        long orderId = 0;

        try {
            orderId = pushMessage.data.getOrderId();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        boolean isAppInBackground = DeviceUtil.isAppInBackground(context);

        if (isAppInBackground) {
            showOrderNotification(context
                    , context.getString(R.string.go_pay), orderId, "confirm");
        } else {
            ActivityStack.getInstance().finishActivitiesNamed("zhuanche.activity.ZCRunningActivity");
            if (!ActivityStack.getInstance().hasActivity("zhuanche.activity.PayActivity")) {
                String path = "arouter://client.garvoza.com/zhuanche/PayActivity?orderId=" + orderId;
                ARouter.getInstance().build(Uri.parse(path)).navigation();
            }
        }
    }

    /**
     * No orderId is read here, and the background notification carries none either.
     */
    private void handleCancelPush(Context context, PushMessage pushMessage
            , String notificationContent) {

        boolean isAppInBackground = DeviceUtil.isAppInBackground(context);

        if (isAppInBackground) {
            showCancelNotification(context, notificationContent);
        } else {
            // In the foreground the title and description are rebroadcast under
            // "receiver.ORDER_CANCEL", tagged with order_type, for whatever listens to that
            // action.
            Intent i = new Intent("receiver.ORDER_CANCEL");
            i.putExtra("push_title", pushMessage.title);
            i.putExtra("push_message", pushMessage.description);
            i.putExtra("order_type", "service_zhuanche");
            context.sendBroadcast(i);
        }
    }

    /**
     * The PendingIntent uses request code 0 and FLAG_UPDATE_CURRENT. Two notifications with the
     * same action therefore share one PendingIntent, and the latest call's orderId replaces the
     * earlier one.
     */
    private void showOrderNotification(Context context, String content, long orderId, String action) {
        NotificationManager mNm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent i = new Intent(context, NotificationReceiver.class);
        i.setAction(action);
        i.putExtra("orderId", orderId);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_bar)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                        .setColor(Color.argb(255, 27, 102, 185))
                        .setTicker("\u65b0\u901a\u77e5\uff01")
                        .setContentTitle("\u6e29\u99a8\u63d0\u793a")
                        .setContentText(content)
                        .setPriority(1)
                        .setContentIntent(pi)
                        .setAutoCancel(true);
        Notification notification = mBuilder.build();
        // The fixed id 2 makes a newer order notification replace one still showing instead of
        // stacking beside it.
        mNm.notify(2, notification);
    }

    private void showCancelNotification(Context context, String content) {
        NotificationManager mNm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent i = new Intent(context, NotificationReceiver.class);
        i.setAction("cancel");
        i.putExtra("this_is_service_flag", "service_zhuanche");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_bar)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher))
                        .setColor(Color.argb(255, 27, 102, 185))
                        .setTicker("\u65b0\u901a\u77e5\uff01")
                        .setContentTitle("\u6e29\u99a8\u63d0\u793a")
                        .setContentText(content)
                        .setPriority(1)
                        .setContentIntent(pi)
                        .setAutoCancel(true);
        Notification notification = mBuilder.build();
        // Id 98 differs from the order notifications' id 2, so a cancel notice can show alongside
        // an order notice, while repeated cancel notices replace each other.
        mNm.notify(98, notification);
    }
}
