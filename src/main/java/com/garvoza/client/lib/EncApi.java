/*
 * Loads the native library "ps" when the class initializes and exposes its two native string
 * methods through one lazily created instance.
 */
package com.garvoza.client.lib;

public class EncApi {

    static {
        System.loadLibrary("ps");
    }

    public native String en(String string);
    public native String dec(String string);

    private static class Holder {
        private static final EncApi instance = new EncApi();
    }

    public static EncApi getInstance() {
        return Holder.instance;
    }
}
