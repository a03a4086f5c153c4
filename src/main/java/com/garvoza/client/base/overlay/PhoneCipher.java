package com.garvoza.client.base.overlay;

/**
 * The crypto helpers under the names their callers use: PhoneCipher.EncryptUtil and
 * PhoneCipher.SignUtil are crypto.EncryptUtil and crypto.SignUtil.
 */
public class PhoneCipher {

    public static final String KEY = com.garvoza.client.base.overlay.crypto.EncryptUtil.KEY;

    public static String decrypt(String text, String key) {
        return EncryptUtil.decrypt(text, key);
    }

    public static class EncryptUtil extends com.garvoza.client.base.overlay.crypto.EncryptUtil {
    }

    public static class SignUtil extends com.garvoza.client.base.overlay.crypto.SignUtil {
    }
}
