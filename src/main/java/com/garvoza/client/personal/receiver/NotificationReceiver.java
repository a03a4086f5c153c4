/*
 * Handles the broadcast sent when the notice notification is tapped, and ignores a null intent.
 * When the activity stack is not empty, it calls EmUtil.logoutIfMatched with the notice activity
 * name, then opens the notice screen through ARouter. Otherwise it starts the app through
 * NavigationUtils with an arouter URI for the same screen.
 */
package com.garvoza.client.personal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.NavigationUtils;
import com.garvoza.client.lib.app.ActivityStack;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        // 如果app处于前台，直接启动notice页面，如果处于后台，跳转到app页面即可
        if (ActivityStack.getInstance().size() > 0) {
            EmUtil.logoutIfMatched("personal.activity.NoticeActivity");

            ARouter.getInstance().build("/personal/NoticeActivity").navigation();
        } else {
            NavigationUtils.startTargetActivity(context, "arouter://app.example/personal/NoticeActivity");
        }
    }

}
