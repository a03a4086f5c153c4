/*
 * Shows a dialog with three wheels (day, hour and minute) and reports the picked time in
 * milliseconds to a listener. The time it opens at, `time`, starts at `minMillis` and is kept
 * between shows. `show()` places each wheel from `time`, counting days from the start of the day
 * of `minMillis`. The OK button rebuilds a time from the wheel indexes, clamps it through
 * `setTime`, and passes the stored result to the listener.
 */
package com.garvoza.pickerlibrary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.garvoza.client.lib.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog to pick a day (the earliest day and the two after it), an hour and a minute (in
 * steps of 10). A pick before the earliest time gives the earliest time. The picked time is
 * kept and shown again by the next show().
 */
public class TimePicker {

    /**
     * Number of day labels, so the day wheel covers the day of minMillis and the two days after
     * it.
     */
    private static final int DAYS = 3;
    /**
     * Minute wheel granularity; 60 / 10 gives six entries, for 0, 10, 20, 30, 40 and 50.
     */
    private static final int MINUTE_STEP = 10;

    public interface TimeSelectListener {
        void onTimeSelected(long millis);
    }

    /**
     * Used to build the wheels and the dialog, and to read the hour and minute label resources.
     */
    private final Context context;
    private final long minMillis;
    /**
     * Always at least minMillis, since the constructor and setTime are the only writers. A later
     * show() reopens at the last confirmed pick.
     */
    private long time;
    private TimeSelectListener listener;

    public TimePicker(Context context, long minMillis) {
        this.context = context;
        this.minMillis = minMillis;
        this.time = minMillis;
    }

    public void setOnTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The time the dialog opens at; one before the earliest time opens at the earliest.
     */
    public void setTime(long millis) {
        time = Math.max(millis, minMillis);
    }

    public void show() {
        // Day index 0 is midnight of the minimum's day, not the minimum itself. This is why the OK
        // handler can add whole days and then set the hour and minute.
        final Calendar firstDay = startOfDay(minMillis);
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(time);

        String[] dayLabels = new String[DAYS];
        // Two-digit month and day with literal separators. The CHINA locale fixes how the pattern
        // is rendered.
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        // Cloned so the loop can advance a copy. firstDay must stay at day 0 because the OK
        // handler reuses it.
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            dayLabels[i] = dayFormat.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        String[] hourLabels = new String[24];
        for (int i = 0; i < 24; i++) {
            hourLabels[i] = context.getString(R.string.lib_hour, i);
        }
        String[] minuteLabels = new String[60 / MINUTE_STEP];
        for (int i = 0; i < minuteLabels.length; i++) {
            minuteLabels[i] = context.getString(R.string.lib_minute, i * MINUTE_STEP);
        }

        // The gap is divided by a day in milliseconds and rounded rather than truncated, so a day
        // that is an hour short or long still gives a whole index. For example, a time two days
        // after firstDay gives an index of 2.
        int dayIndex = (int) Math.round((startOfDay(time).getTimeInMillis() - firstDay.getTimeInMillis()) / (24 * 3600 * 1000.0));
        // Clamped to 0..2. A stored time further out opens on the last day, but its own hour and
        // minute are still used for the other wheels.
        final NumberPicker dayPicker = picker(dayLabels, Math.max(0, Math.min(DAYS - 1, dayIndex)));
        final NumberPicker hourPicker = picker(hourLabels, selected.get(Calendar.HOUR_OF_DAY));
        // Integer division rounds down to the step. Minute 47 gives index 4, which is the 40
        // label.
        final NumberPicker minutePicker = picker(minuteLabels, selected.get(Calendar.MINUTE) / MINUTE_STEP);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(dayPicker);
        layout.addView(hourPicker);
        layout.addView(minutePicker);

        new AlertDialog.Builder(context)
                .setTitle(R.string.lib_picker_title)
                .setView(layout)
                .setNegativeButton(R.string.lib_cancel, null)
                .setPositiveButton(R.string.lib_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting from a clone of midnight leaves seconds and milliseconds at
                        // zero. The wheel values are then added or set on top.
                        Calendar picked = (Calendar) firstDay.clone();
                        picked.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
                        picked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                        picked.set(Calendar.MINUTE, minutePicker.getValue() * MINUTE_STEP);
                        // Clamps to the minimum. If minMillis is 14:35 on day 0 and the wheels
                        // show 14:30, the stored time becomes 14:35, and the listener receives
                        // that value.
                        setTime(picked.getTimeInMillis());
                        if (listener != null) {
                            listener.onTimeSelected(time);
                        }
                    }
                })
                .show();
    }

    /**
     * The wheel value is the label index, from 0 to labels.length - 1. `value` must lie in that
     * range.
     */
    private NumberPicker picker(String[] labels, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        // Set after the min and max values so the label count matches the range the wheel expects.
        picker.setDisplayedValues(labels);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        // Blocks focus on the wheel's inner text field, so values can only be chosen by scrolling
        // and never typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /**
     * Returns a new Calendar in the default zone, set to midnight of the day that holds millis.
     */
    private static Calendar startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
