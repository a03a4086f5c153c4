// Stand-in for the Baidu map SDK's SDKInitializer: initialize(Context) only records that it ran.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile boolean initialized;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    /** Whether initialize has been called (stand-in only, for tests). */
    public static boolean isInitialized() {
        return initialized;
    }
}
