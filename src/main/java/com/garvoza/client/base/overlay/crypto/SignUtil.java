/*
 * Produces signatures. signParams applies HMAC to the sorted parameter string with
 * ServerConfig.signKey and gives "" on failure. signValues hashes the sorted non-null values.
 */
package com.garvoza.client.base.overlay.crypto;

import com.garvoza.client.base.ServerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtil {
    public static String signParams(Map<String, String> param) {
        String signString = ParamSigner.buildSignString(param);
        String result = ParamSigner.safeHmacHex(signString, ServerConfig.signKey);
        return result;
    }

    public static String signValues(String... strings) {

        List<String> tmpList = new ArrayList<>();
        for (String s : strings) {
            if (s != null) {
                tmpList.add(s);
            }
        }
        Collections.sort(tmpList);
        Sha1 md = new Sha1();

        // Hashes the List.toString text in the platform default charset, so ("b", null, "a")
        // hashes the characters [a, b].
        return md.hexDigest(tmpList.toString().getBytes());

    }
}
