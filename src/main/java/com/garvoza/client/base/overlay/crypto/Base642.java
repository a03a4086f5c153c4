package com.garvoza.client.base.overlay.crypto;

import android.util.Base64;

/**
 * Base64 text of a byte array (no line breaks), as HmacUtil returns a signature.
 */
public class Base642 {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
