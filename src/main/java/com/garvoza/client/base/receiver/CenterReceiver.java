/*
 * Turns a raw push broadcast into a broadcast for one service area. It acts only while the user is
 * logged in and a map screen is in the activity stack. It reads the "type" field from the JSON in
 * "push_message" and maps it to an action string. It then rebroadcasts the unchanged JSON inside
 * the app's own package under that action. Types with no case in the switch are dropped.
 */
package com.garvoza.client.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.util.Logger;

public class CenterReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			Logger.error("CenterReceiver", "intent is null");
			return;
		}
		// Messages that arrive while this check fails are dropped, not queued for later.
		if (EmUtil.isLoggedIn()
				&& ActivityStack
						.getInstance()
						.hasActivity(
								"base.activity.MapActivity")) {
			dispatchPushMessage(context, intent.getStringExtra("push_message"));
		}
	}

	private void dispatchPushMessage(Context context, String pushMessage) {
		Logger.debug("CenterReceiver", "center message is --->" + pushMessage);
		// An empty payload is logged and discarded here, before any parsing.
		if (TextUtils.isEmpty(pushMessage) || context == null) {
			return;
		}
		// The payload is parsed only to read its type; receivers get the original string and parse
		// it themselves.
		PushMessage message = GsonUtil.parseJson(pushMessage,
				PushMessage.class);
		if (message == null || TextUtils.isEmpty(message.type)) {
			Logger.error("CenterReceiver", "pushMessage is null or type is empty");
			return;
		}
		String action = null;
		// Matching is exact and case-sensitive. For example, "ORDER_ACCEPT_FREIGHT" selects the
		// freight action, and "NEW_NOTICE" selects the personal action.
		switch (message.type) {
		case "ORDER_ACCEPT":
		case "RUN_ORDER":
		case "ARRIVE_PLACE":
		case "ORDER_CONFIRM":
		case "CANCEL_ORDER":
			action = "com.garvoza.client.daijia.message";
			break;
		case "ORDER_ACCEPT_FREIGHT":
		case "WAIT_ORDER_FREIGHT":
		case "ORDER_CONFIRM_FREIGHT":
		case "CANCEL_ORDER_FREIGHT":
			action = "com.garvoza.client.freight.message";
			break;
		case "ORDER_ACCEPT_ZHUANCHE":
		case "RUN_ORDER_ZHUAN":
		case "ORDER_CONFIRM_ZHUAN":
		case "CANCEL_ORDER_ZHUANCHE":
		case "WAIT_ORDER_ZHUANCHE":
			action = "com.garvoza.client.zhuanche.message";
			break;
		case "ORDER_ACCEPT_ZHUANXIAN":
		case "RUN_ORDER_ZHUANXIAN":
		case "WAIT_ORDER_ZHUANXIAN":
		case "ORDER_CONFIRM_ZHUANXIAN":
		case "CANCEL_ORDER_ZHUANXIAN":
			action = "com.garvoza.client.zhuanxian.message";
			break;
		case "ORDER_ACCEPT_ERRAND":
		case "RUN_ORDER_ERRAND":
		case "ORDER_CONFIRM_ERRAND":
		case "CANCEL_ORDER_ERRAND":
		case "REFRESH_DATA":
		case "WAIT_ORDER__ERRAND":
			action = "com.garvoza.client.paotui.message";
			break;
		case "BLACK_LIST":
		case "NEW_NOTICE":
		case "NEW_ACTIVITY":
			action = "com.garvoza.client.personal.message";
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(action)) {
			Intent intent = new Intent(action);
			// setPackage limits delivery to receivers inside this app's own package.
			intent.setPackage(context.getPackageName());
			intent.putExtra("push_message", pushMessage);
			context.sendBroadcast(intent);
		}
	}
	
}
