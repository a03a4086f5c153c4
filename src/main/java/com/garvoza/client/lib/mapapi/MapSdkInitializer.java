/*
 * Starts the Baidu map SDK with the given Android context, logging a debug line before the call.
 */
package com.garvoza.client.lib.mapapi;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.garvoza.client.lib.util.Logger;

/**
 * Sdk包初始化
 */
public class MapSdkInitializer {

    public static void initialize(Context context) {
        Logger.debug("TAG","initialize baidu map");
        SDKInitializer.initialize(context);
    }
}
