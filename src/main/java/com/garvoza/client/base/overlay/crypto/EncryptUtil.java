/*
 * Static wrappers that pass the text to the shared EncApi instance, returning its en result to
 * encrypt and its dec result to decrypt.
 */
package com.garvoza.client.base.overlay.crypto;

import com.garvoza.client.lib.EncApi;

public class EncryptUtil {

    public static final String NULL_VALUE      = null;

    public static String encrypt(String text, String key) {
        return EncApi.getInstance().en(text);
    }

    public static String decrypt(String text, String key) {
        return EncApi.getInstance().dec(text);
    }
}
