/*
 * Listens for the in-app "receiver.ORDER_CANCEL" broadcast and answers each one with a yes/no
 * dialog built from the push title and message. The owning screen calls registerReceiver and
 * unregisterReceiver as a pair, and calls dismissDialog when it is destroyed. Choosing yes
 * finishes the top activity while its class name matches, first for the two base order screens and
 * then for the running screen of the order's service. Each check reads whatever is on top after
 * the previous finish.
 */
package com.garvoza.client.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.widget.dialog.CommonDialog;

import java.util.Arrays;
import java.util.List;

public class CancelOrderWatcher {

	/** Value of Context.RECEIVER_NOT_EXPORTED (API 33). */
	private static final int RECEIVER_NOT_EXPORTED = 0x4;

	/** Service flags sent as order_type, in the order of the numbers 1-5 below. */
	private static final List<String> ORDER_TYPES = Arrays.asList("service_daijia", "service_zhuanche",
			"service_paotui", "service_huoyun", "service_zhuanxian");

	private Context context;
	private CommonDialog dialog;
	/**
	 * Non-null only between registerReceiver and unregisterReceiver, so a second unregister call
	 * is a no-op instead of an error.
	 */
	private CancelOrderReceiver cancelReceiver;

	public CancelOrderWatcher(Context context) {
		this.context = context;
	}

	public void registerReceiver() {
		// With no context nothing is registered, and unregisterReceiver then skips as well.
		if (context != null) {
			cancelReceiver = new CancelOrderReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("receiver.ORDER_CANCEL");
			if (Build.VERSION.SDK_INT >= 33) {
				// Passing the not-exported flag limits delivery to broadcasts sent from this app.
				context.registerReceiver(cancelReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(cancelReceiver, intentFilter);
			}
		}
	}

	public void unregisterReceiver() {
		// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the null check keeps repeated calls harmless.
		if (context != null && cancelReceiver != null) {
			context.unregisterReceiver(cancelReceiver);
			cancelReceiver = null;
		}
	}

	/**
	 * Called when the screen is destroyed, so the dialog's window does not leak; a screen that is
	 * only left keeps its dialog for the user's return.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private class CancelOrderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			String title = intent.getStringExtra("push_title");
			String description = intent.getStringExtra("push_message");
			// The senders give order_type as their service flag: its place in ORDER_TYPES gives the
			// number. A missing or unknown one reads as 0, which closes only the two base order screens.
			final int orderType = ORDER_TYPES.indexOf(intent.getStringExtra("order_type")) + 1;
			// Only one prompt is kept: a newer broadcast replaces the older dialog, and the older
			// dialog's choice is lost.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = new CommonDialog.Builder(CancelOrderWatcher.this.context).setTitle(title)
					.setMessage(description).setPositiveButton(R.string.yes, new CommonDialog.ButtonListener() {

						@Override
						public void onClick() {
							// action and orderType are final copies from this broadcast, so the
							// button acts on the values the dialog was built for.
							handleCancelAction(action, orderType);
						}
					}).setNegativeButton(R.string.no, new CommonDialog.ButtonListener() {

						// The no button runs no code of its own.
						@Override
						public void onClick() {
						}
					}).create();
			dialog.show();
		}
	}

	/**
	 * Finishes only the single top activity, and only when it matches; deeper activities are never
	 * touched.
	 */
	private void finishIfShowing(String cls) {
		if (isActivityShowing(cls)) {
			ActivityStack.getInstance().finishTop();
		}
	}

	private boolean isActivityShowing(String cls) {
		String topClassName = ActivityStack.getInstance().getTopClassName();
		// This is a substring test on the class name, so a fully qualified name ending in
		// base.activity.OrderActivity matches, but CancelOrderActivity does not match the
		// OrderActivity pattern. A null or empty top name counts as no match.
		return !TextUtils.isEmpty(topClassName) && topClassName.contains(cls);
	}

	private void handleCancelAction(String action, int orderType) {
		if (TextUtils.isEmpty(action)) {
			return;
		}
		// Only the cancel action is handled; any other action string does nothing.
		switch (action) {
		case "receiver.ORDER_CANCEL":
			closeRunningActivities(orderType);
			break;
		default:
			break;
		}
	}

	private void closeRunningActivities(int orderType) {
		// The base screens are checked first so a running screen underneath them comes to the top
		// and can be finished next. Example: order_type "service_paotui" has index 2, which gives
		// orderType 3, so PTRunningActivity is finished if it is then on top.
		finishIfShowing("base.activity.CancelOrderActivity");
		finishIfShowing("base.activity.OrderActivity");
		switch (orderType) {
		case 1:
			finishIfShowing("daijia.activity.DJRunningActivity");
			break;
		case 2:
			finishIfShowing("zhuanche.activity.ZCRunningActivity");
			break;
		case 3:
			finishIfShowing("paotui.activity.PTRunningActivity");
			break;
		case 4:
			finishIfShowing("freight.activity.HyRunActivity");
			break;
		case 5:
			finishIfShowing("zhuanxian.activity.ZXRunActivity");
			break;
		}
	}
}
