/*
 * Holds static helpers that start activities and inspect the app's ActivityStack. When the context
 * is not an Activity, FLAG_ACTIVITY_NEW_TASK is added, because Android requires a new task when an
 * activity is started from any other context.
 */
package com.garvoza.client.base.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvoza.client.lib.app.ActivityStack;

/**
 * 页面跳转工具类
 */
public class NavigationUtils {
    /**
     * 跳转至首页
     */
    public static void startTargetActivity(Context context, String url) {
        if (context == null) {
            return;
        }
        // Starts the home page through an implicit intent action, not through a class reference.
        Intent intent = new Intent("com.garvoza.me.client.activity.index");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(url)) {
            // The target URL is sent only when it is non-empty, so the receiver sees no extra at
            // all otherwise.
            intent.putExtra("target_url", url);
        }
        context.startActivity(intent);
    }

    /**
     * Activity栈中是否还有页面
     */
    public static boolean isLoggedIn() {
        // Returns true whenever at least one activity is on the stack; login state itself is not
        // checked.
        return ActivityStack.getInstance().size() > 0;
    }

    /**
     * 跳转至指定Activity
     */
    public static void startActivityWithIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 判断指定Activity是否位于栈顶
     */
    public static boolean isCurrentPage(String actName) {
        String topActivity = ActivityStack.getInstance().getTopClassName();
        // Uses a substring match, so "Main" matches both "MainActivity" and "DomainActivity".
        return !TextUtils.isEmpty(topActivity) && topActivity.contains(actName);
    }

    /**
     * 指定Activity若位于当前页，结束之
     */
    public static void clearCurrentIfMatches(String actName) {
        if (isCurrentPage(actName)) {
            // Only the top activity is finished, and only when it matches.
            ActivityStack.getInstance().finishTop();
        }
    }
}
