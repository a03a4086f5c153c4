package com.garvoza.client.rentcar.entry;

/**
 * One cell of a month's day grid (CalendarUtils.buildCalendarDays): the day number as its name
 * (blank cells are named ""), its kind, and its local midnight in milliseconds.
 */
public class Day {

    public enum DayType { NOT_ENABLE, ENABLE, TODAY, TOMORROW, T_D_A_T }

    private String name;
    private DayType type;
    private long time;

    public Day(String name, DayType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public DayType getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
