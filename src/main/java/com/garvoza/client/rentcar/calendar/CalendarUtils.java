/*
 * Builds Sunday-first month grids of Day cells for a rental date picker and does the day-count
 * arithmetic around them. buildCalendarDays refreshes the shared today, currentMonth and
 * currentYear fields on each call, then types each date by its distance from today within a
 * rentDay window. daysInMonth is the month-length lookup that buildCalendarDays and the other
 * counters use.
 */
package com.garvoza.client.rentcar.calendar;

import android.text.TextUtils;

import com.garvoza.client.rentcar.entry.Day;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarUtils {
    /**
     * Captured when the class loads and refreshed each time a calendar is built, so calendars
     * built after midnight treat the new date as today.
     */
    private static int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private static int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    private static int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * 生成某月的日历格子，第一周前面以空白格补齐
     */
    public static ArrayList<Day> buildCalendarDays(Calendar calendar, int rentDay) {
        calendar = (Calendar) calendar.clone();
        Calendar now = Calendar.getInstance();
        today = now.get(Calendar.DAY_OF_MONTH);
        currentMonth = now.get(Calendar.MONTH);
        currentYear = now.get(Calendar.YEAR);
        int startDay = 1;
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int monthBeginDay = calendar.get(Calendar.DAY_OF_WEEK);

        ArrayList<Day> days = new ArrayList<>();
        // The grid gets one leading blank per weekday before the 1st, with Sunday in column 0; a
        // 30-day month starting on Wednesday (DAY_OF_WEEK 4) gets 30 + 3 = 33 cells.
        int weekday = monthBeginDay == Calendar.SUNDAY ? maxDay : maxDay + monthBeginDay - 1;
        for (int i = 0; i < weekday; i++) {
            days.add(new Day("", Day.DayType.NOT_ENABLE));
        }
        int k;
        // k ends as monthBeginDay, or as 1 for Sunday, so dates fill from index monthBeginDay - 1;
        // in the Wednesday example day 1 lands at index 3 and day 30 at index 32.
        if (monthBeginDay > Calendar.SUNDAY) {
            for (k = 0; k < monthBeginDay; k++) {
                days.set(k, new Day("", Day.DayType.NOT_ENABLE));
            }
        } else {
            k = 1;
        }

        int day = 1;
        for (int i = k - 1; i < days.size(); i++) {
            Day.DayType dayType;
            // In the current month only today and the next rentDay - 1 days are enabled; with
            // today 10 and rentDay 5 that is days 10 to 14, and days 10, 11 and 12 get the today,
            // tomorrow and day-after labels.
            if (calendar.get(Calendar.YEAR) == currentYear && calendar.get(Calendar.MONTH) == currentMonth) {
                if (day >= today && day < today + rentDay) {
                    dayType = Day.DayType.ENABLE;
                    if (day == today) dayType = Day.DayType.TODAY;
                    else if (day == today + 1) dayType = Day.DayType.TOMORROW;
                    else if (day == today + 2) dayType = Day.DayType.T_D_A_T;
                } else {
                    dayType = Day.DayType.NOT_ENABLE;
                }
            } else {
                // In other months the first rentDay dates are enabled; resetDay counts the days
                // left after today, so near the end of a month the adjacent month takes over the
                // near-day labels.
                if (day <= rentDay) {
                    dayType = Day.DayType.ENABLE;
                    int resetDay = daysInMonth(currentMonth, currentYear) - today;
                    if (resetDay < 2 && day <= 2) {
                        // Only a month one step from the current one gets these labels, even
                        // across a year boundary.
                        if (Math.abs((calendar.get(Calendar.YEAR) - currentYear) * 12 + calendar.get(Calendar.MONTH) - currentMonth) == 1) {
                            // With today 29 June, resetDay is 1, making 1 July the day after
                            // tomorrow; on 30 June resetDay is 0, so 1 July is tomorrow and 2 July
                            // the day after.
                            if (resetDay == 1) {
                                if (day == 1) dayType = Day.DayType.T_D_A_T;
                            } else if (resetDay == 0) {
                                if (day == 1) dayType = Day.DayType.TOMORROW;
                                else if (day == 2) dayType = Day.DayType.T_D_A_T;
                            }
                        }
                    }
                } else  {
                    dayType = Day.DayType.NOT_ENABLE;
                }
            }
            days.set(i, new Day(String.valueOf(day++), dayType));
        }
        day = startDay;
        // Only named cells get a time; counting from 1 in grid order gives each cell its own date,
        // at midnight because the clone was reset to midnight above.
        for (Day item : days) {
            if(!TextUtils.isEmpty(item.getName())){
                calendar.set(Calendar.DAY_OF_MONTH, day++);
                item.setTime(calendar.getTimeInMillis());
            }
        }
        return days;
    }

    /**
     * 获取一个月的总天数
     */
    public static int daysInMonth(int month, int year) {
        // Takes a 0-based Calendar month constant; February has 29 days whenever year is divisible
        // by 4, and any other month value throws.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                return (year % 4 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month");
        }
    }

    /**
     * 一定月份内的总天数
     *
     * @param monthCount 月的个数
     */
    public static int daysInNextMonths(int monthCount) {
        int count = 0;
        // Each pass adds i + 1 months to the current date, so only the months after this one are
        // summed; from January 2024 with monthCount 2 that is 29 + 31 = 60, and a count of zero
        // returns 0.
        for (int i = 0; i < monthCount; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, i + 1);
            count += daysInMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        }
        return count;
    }

    /**
     * 本月剩余天数
     */
    public static int remainingDaysInMonth() {
        Calendar calendar = Calendar.getInstance();
        // Today is counted, so on 30 June this is 30 - 30 + 1 = 1.
        return daysInMonth(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)) - calendar.get(Calendar.DATE) + 1;
    }

    /**
     * 从某个月起，天数的跨度
     *
     * @param calendar  开始月
     * @param monthSpan  总天数
     */
    public static int monthsBetween(Calendar calendar, int monthSpan) {
        Calendar cloneCalendar = (Calendar) calendar.clone();

        int startMonth = cloneCalendar.get(Calendar.MONTH);
        int startYear = cloneCalendar.get(Calendar.YEAR);

        // The start day is the first of monthSpan days; from 30 January, monthSpan 3 ends on 1
        // February and returns 1, while monthSpan 1 returns 0, and the caller's calendar is left
        // unchanged.
        cloneCalendar.add(Calendar.DAY_OF_MONTH, monthSpan - 1);
        int endMonth = cloneCalendar.get(Calendar.MONTH);
        int endYear = cloneCalendar.get(Calendar.YEAR);

        return (endYear - startYear) * 12 + (endMonth - startMonth);
    }
}
