package com.garvoza.client.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Parses times to milliseconds with a SimpleDateFormat pattern.
 */
public class DateUtils {

    /**
     * Returns 0 when the text does not match the pattern.
     */
    public static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            Logger.error("DateUtils", "cannot parse " + text + " as " + pattern);
            return 0;
        }
    }
}
