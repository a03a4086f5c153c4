/*
 * Static helpers for the rental flow: rounding millisecond spans up to whole days, building
 * tomorrow's pickup time from an hour:minute string, naming weekdays, splitting comma lists and
 * totalling the enabled fees of an order. The methods keep no state; totalFee reads the pass-day
 * count and the cap fee from the RentData singleton.
 */
package com.garvoza.client.rentcar.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentFee;

import java.util.Calendar;
import java.util.List;

public class RentUtils {
    /**
     * Any part of a day counts as a whole day: a span of 25 hours gives 1 + 1 = 2, and exactly 48
     * hours gives 2. rentDurationText uses the same rounding before appending the day label.
     */
    public static int daysBetween(long start, long end) {
        long sub = end - start;
        int days = (int) (sub / (24 * 60 * 60 * 1000));
        if (sub % (24 * 60 * 60 * 1000) != 0) {
            days += 1;
        }
        return days;
    }

    public static String rentDurationText(Context context, long start, long end) {
        long sub = end - start;
        int days = (int) (sub / (24 * 60 * 60 * 1000));
        if (sub % (24 * 60 * 60 * 1000) != 0) {
            days += 1;
        }

        return days + context.getString(R.string.rent_day);
    }

    /**
     * Returns tomorrow at the given hour, with any non-zero minute turned into 30, so "09:15" and
     * "09:45" both give 09:30. Setting the day past the end of the month rolls into the next month
     * because Calendar is lenient by default, and missing or non-numeric parts throw.
     */
    public static long nextDayTimeMillis(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String[] split = time.split(":");
        int hour = Integer.parseInt(split[0]);
        int min = Integer.parseInt(split[1]);
        calendar.set(Calendar.DAY_OF_MONTH, day + 1);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        if (min != 0) {
            calendar.set(Calendar.MINUTE, 30);
        } else {
            calendar.set(Calendar.MINUTE, 0);
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @SuppressLint("SwitchIntDef")
    public static String formatWeekday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return weekdayName(calendar);
    }

    @SuppressLint("SwitchIntDef")
    public static String weekdayName(Calendar calendar) {
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        String name = null;
        switch (weekday) {
            case 1:
                name = "周日";
                break;
            case 2:
                name = "周一";
                break;
            case 3:
                name = "周二";
                break;
            case 4:
                name = "周三";
                break;
            case 5:
                name = "周四";
                break;
            case 6:
                name = "周五";
                break;
            case 7:
                name = "周六";
                break;
        }
        return name;
    }

    /**
     * Returns null for null or empty input and otherwise the text before the first comma; ","
     * splits to an empty array, so "" is returned.
     */
    public static String firstItem(String list) {
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        String[] split = splitComma(list);
        if (split == null) {
            return null;
        }
        return split.length > 0 ? split[0] : "";
    }

    public static String[] splitComma(String list) {
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        return list.split(",");
    }

    /**
     * Fees with isOpen false and unknown tags add nothing. Tags 1 and 5 add itemMoney once, tags 2
     * and 3 multiply it by passDay, and tag 4 is a per-day charge capped at getCapFee(); itemMoney
     * 50 over 3 days with a cap of 120 adds 120, not 150.
     */
    public static double totalFee(List<RentFee> fees) {
        if (fees == null || fees.isEmpty()) {
            return 0;
        }
        double totalFee = 0;
        int passDay = RentData.getInstance().getPassDay();
        for (RentFee fee : fees) {
            if (!fee.isOpen) continue;
            switch (fee.tag) {
                case 1:
                    totalFee += fee.itemMoney;
                    break;
                case 2:
                    totalFee += fee.itemMoney * passDay;
                    break;
                case 3:
                    totalFee += fee.itemMoney * passDay;
                    break;
                case 4:
                    double pass = fee.itemMoney * passDay;
                    double cufee = RentData.getInstance().getCapFee();
                    pass = pass < cufee ? pass : cufee;
                    totalFee += pass;
                    break;
                case 5:
                    totalFee += fee.itemMoney;
                    break;
            }
        }
        return totalFee;
    }
}
