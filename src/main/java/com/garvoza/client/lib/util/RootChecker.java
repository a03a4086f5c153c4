package com.garvoza.client.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garvoza.client.lib.app.App;

import java.io.File;

/**
 * Tells whether the device is rooted or has the Xposed framework.
 */
public class RootChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/su",
            "/system/bin/.ext/su", "/system/sd/xbin/su", "/system/usr/we-need-root/su",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/vendor/bin/su",
            "/system/app/Superuser.apk"};

    private static final String[] XPOSED_PACKAGES = {
            "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "org.lsposed.manager"};

    /**
     * True when the system was built with test keys or an su binary is found in one of the usual
     * places.
     */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the Xposed bridge classes can be loaded in this process, or the framework jar or one
     * of its manager apps is installed.
     */
    public static boolean isXposedInstalled() {
        for (String name : new String[]{"de.robv.android.xposed.XposedBridge", "de.robv.android.xposed.XposedHelpers"}) {
            try {
                Class.forName(name, false, ClassLoader.getSystemClassLoader());
                return true;
            } catch (ClassNotFoundException e) {
                // not loadable: look further
            }
            try {
                Class.forName(name, false, RootChecker.class.getClassLoader());
                return true;
            } catch (ClassNotFoundException e) {
                // not loadable: look further
            }
        }
        if (new File("/system/framework/XposedBridge.jar").exists()) {
            return true;
        }
        Context context = App.getContext();
        if (context == null) {
            return false;
        }
        for (String packageName : XPOSED_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
