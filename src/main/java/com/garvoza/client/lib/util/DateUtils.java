package com.garvoza.client.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses times in milliseconds with a SimpleDateFormat pattern.
 */
public class DateUtils {

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Returns 0 when the text does not match the pattern.
     */
    public static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            Logger.e("DateUtils", "cannot parse " + text + " as " + pattern);
            return 0;
        }
    }
}
