/*
 * Cancels one posted notification by its id through the system NotificationManager, and does
 * nothing when the context or the service is null.
 */
package com.garvoza.client.base.overlay;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    public static void cancelNotification(Context context, int notifyId) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notifyId);
            }
        }
    }
}
