package com.garvoza.client.lib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats money, numbers and times for display, and parses money typed by the user.
 * <p>
 * format(value, pattern) decides by the pattern, not by the Java type of the value: a decimal
 * pattern ("0.00", "0.0", "#.##") formats a number, any other pattern ("yyyy-MM-dd HH:mm") formats
 * a time in milliseconds. So a long or int amount that Java binds to the long overload is still
 * formatted as money, and a time stays a time.
 */
public class MoneyFormatter {

    public static String format(double value, String pattern) {
        return formatValue(value, pattern);
    }

    public static String format(long value, String pattern) {
        return formatValue(value, pattern);
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50".
     */
    public static String format(double value) {
        return format(value, "0.00");
    }

    /**
     * Rounds half up to scale places; the result is a number, not text.
     */
    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatDate(long millis, String pattern) {
        return formatValue(millis, pattern);
    }

    /**
     * Text of digits is taken as milliseconds; any other text is shown as it is.
     */
    public static String formatDate(String time, String pattern) {
        if (time == null) {
            return "";
        }
        String text = time.trim();
        if (text.matches("\\d+")) {
            return formatDate(Long.parseLong(text), pattern);
        }
        return text;
    }

    /**
     * An empty pattern gives the time of day, "HH:mm".
     */
    public static String formatDateTime(long millis, String pattern) {
        return formatDate(millis, pattern == null || pattern.isEmpty() ? "HH:mm" : pattern);
    }

    /**
     * At most two decimals and no trailing zeros, e.g. 10.0 gives "10" and 8.5 gives "8.5".
     */
    public static String formatNumber(double value) {
        return format(value, "0.##");
    }

    /**
     * A discount such as 8.5 (85%), with at most one decimal.
     */
    public static String formatDiscount(double value) {
        return format(value, "0.#");
    }

    /**
     * Blank or non-numeric text gives 0.
     */
    public static double parse(CharSequence text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * True when the text holds emoji or other characters outside the Basic Multilingual Plane,
     * or symbols from the emoji blocks inside it.
     */
    public static boolean hasInvalidChars(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (isInvalidChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    static boolean isInvalidChar(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0xFE0F || c == 0x200D;
    }

    private static String formatValue(Number value, String pattern) {
        if (pattern == null) {
            pattern = "0.00";
        }
        if (pattern.matches("[0#.,%]+")) {
            DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return decimalFormat.format(value.doubleValue());
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(value.longValue()));
    }
}
