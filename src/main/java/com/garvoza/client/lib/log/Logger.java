package com.garvoza.client.lib.log;

/**
 * The same log calls as {@link com.garvoza.client.lib.util.Logger}, under the name some callers use.
 */
public class Logger {

    public static void log(String tag, String msg) {
        com.garvoza.client.lib.util.Logger.log(tag, msg);
    }

    public static void d(String tag, String msg) {
        com.garvoza.client.lib.util.Logger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.garvoza.client.lib.util.Logger.e(tag, msg);
    }
}
