package com.garvoza.client.lib.utils;

import android.content.Context;

/**
 * The same as com.garvoza.client.lib.util.DeviceUtil, under the package some callers import.
 */
public class DeviceUtil {

    public static boolean isAppForeground(Context context) {
        return com.garvoza.client.lib.util.DeviceUtil.isAppForeground(context);
    }
}
