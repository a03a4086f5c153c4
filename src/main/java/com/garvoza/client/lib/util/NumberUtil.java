package com.garvoza.client.lib.util;

/**
 * Number formatting under the name some screens use; see MoneyFormatter.
 */
public class NumberUtil {

    public static String format(double value, String pattern) {
        return MoneyFormatter.format(value, pattern);
    }
}
