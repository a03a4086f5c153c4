/*
 * Receives MPush broadcasts and dispatches them by intent action. Opened notifications are
 * forwarded to the push manager. Received messages are decoded into a run-info record and
 * rebroadcast inside the app. Connectivity, handshake, bind, unbind and kick events are only
 * logged. A received message is unwrapped in three layers: UTF-8 JSON parsed into a PushPayload,
 * whose data string is itself JSON carrying a Base64 "content" field, whose bytes RunInfoParser
 * turns into the record.
 */
package com.garvoza.client.base.mpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.util.Logger;

import org.json.JSONObject;

/**
 * 接收MPush广播
 */
public class XKMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This guard keeps a null action out of the switch, where switching on a null String would
        // throw NullPointerException.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            Logger.error("XKMReceiver", "intent and action can`t be empty");
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "com.mpush.NOTIFICATION_OPENED":
                // The push manager is called before the extra is logged.
                com.garvoza.push.PushManager.INSTANCE.onNotificationOpened(intent);
                Logger.debug("XKMReceiver", "通知被点击了， extras=" + intent.getStringExtra("my_extra"));
                break;
            case "com.mpush.MESSAGE_RECEIVED":
                // If the extra is missing, this passes null, which handlePushMessage's guard
                // rejects.
                handlePushMessage(context, intent.getByteArrayExtra("push_message"));
                break;
            case "com.mpush.CONNECTIVITY_CHANGE":
                // Missing extras fall back to false, and in the cases below to 0, so the log lines
                // always print.
                boolean isConnected = intent.getBooleanExtra("connect_state", false);
                Logger.debug("XKMReceiver", isConnected ? "MPUSH连接建立成功" : "MPUSH连接断开");
                break;
            case "com.mpush.HANDSHAKE_OK":
                int heartbeat = intent.getIntExtra("heartbeat", 0);
                Logger.debug("XKMReceiver", "MPUSH握手成功, 心跳:" + heartbeat);
                break;
            case "com.mpush.BIND_USER":
                String userId = intent.getStringExtra("user_id");
                boolean success = intent.getBooleanExtra("bind_ret", false);
                Logger.debug("XKMReceiver", "绑定用户:" + userId + (success ? "成功" : "失败"));
                break;
            case "com.mpush.UNBIND_USER":
                boolean success2 = intent.getBooleanExtra("bind_ret", false);
                Logger.debug("XKMReceiver", "解绑用户:" + (success2 ? "成功" : "失败"));
                break;
            case "com.mpush.KICK_USER":
                Logger.debug("XKMReceiver", "用户被踢下线了");
                break;
            // Any unrecognised action is only logged.
            default:
                Logger.debug("XKMReceiver", "other action --> " + action);
                break;
        }
    }

    /**
     * 处理mpush消息
     */
    private void handlePushMessage(Context context, byte[] content) {
        // Null or empty content, or a null context, is dropped silently.
        if (content == null || content.length <= 0 || context == null){
            return;
        }
        try {
            // The bytes are decoded as UTF-8 explicitly rather than with the platform default
            // charset.
            PushPayload payload = GsonUtil.parseJson(new String(content, java.nio.charset.StandardCharsets.UTF_8), PushPayload.class);
            if (payload == null) {
                return;
            }
            // If data is not valid JSON, JSONObject throws and the catch below ends handling.
            JSONObject jsonObject = new JSONObject(payload.data);
            // optString gives an empty string when "content" is absent. Malformed Base64 throws
            // IllegalArgumentException, which the catch absorbs.
            byte[] body = Base64.decode(jsonObject.optString("content"), Base64.DEFAULT);
            RunInfoProto.RunInfo locationMsg = RunInfoParser.parse(body);
            // When the parser yields null, nothing is broadcast.
            if (locationMsg == null) {
                return;
            }
            long drId = locationMsg.getDriverId();
            double lat = locationMsg.getLat();
            double lng = locationMsg.getLng();
            double mileage = locationMsg.getMileage();
            long orderId = locationMsg.getOrderId();
            // The value from getOrderType is held as orderSN and logged under the "orderType"
            // label.
            String orderSN = locationMsg.getOrderType();
            int runTime = locationMsg.getRunTime();
            int waitTime = locationMsg.getWaitTime();
            double totalAmount = locationMsg.getTotalAmount();
            int orderStatus = locationMsg.getOrderStatus();
            // setPackage limits delivery to receivers in this app. Only lat, lng, mileage,
            // runTime, waitTime, orderStatus and totalAmount are sent; driverId, orderId and order
            // type are only logged.
            Intent intent = new Intent("com.garvoza.client.zhuanche.runinfo");
            intent.setPackage(context.getPackageName());
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("mileage", mileage);
            intent.putExtra("runTime", runTime);
            intent.putExtra("waitTime", waitTime);
            intent.putExtra("orderStatus", orderStatus);
            intent.putExtra("totalAmount", totalAmount);
            context.sendBroadcast(intent);
            // After the broadcast, all ten fields are logged as one multi-line summary.
            StringBuilder sb = new StringBuilder();
            sb.append("driverId:").append(drId).append("\n")
                    .append("lat:").append(lat).append("\n")
                    .append("lng:").append(lng).append("\n")
                    .append("mileage:").append(mileage).append("\n")
                    .append("orderId:").append(orderId).append("\n")
                    .append("orderType:").append(orderSN).append("\n")
                    .append("runTime:").append(runTime).append("\n")
                    .append("waitTime:").append(waitTime).append("\n")
                    .append("totalAmount:").append(totalAmount).append("\n");
            Logger.debug("XKMReceiver", sb.toString());
        } catch (Exception e) {
            // Failures are only printed; onReceive returns normally and no run-info broadcast is
            // sent.
            e.printStackTrace();
        }
    }
}
