/*
 * Builds every day cell once, in the constructor, and preselects the first day that has a free
 * slot. Two RecyclerView grids share the dialog's fields: the day grid has seven columns and the
 * time grid has four. Tapping a day rebuilds the times and preselects the first one. Tapping a
 * time only moves the highlight. The ensure button dismisses the dialog, then reports the chosen
 * time in milliseconds to the listener.
 */
package com.garvoza.client.rentcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.calendar.CalendarUtils;
import com.garvoza.client.rentcar.entry.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date and time picker of the rental: this month's and next month's day grids (from
 * CalendarUtils, today, tomorrow and the day after labelled), then the half-hour times of the
 * chosen day inside the service hours ("H:mm" to "H:mm") and not before the earliest time.
 */
public class CalendarPicker extends Dialog {

    public interface OnTimeSelectListener {
        void onTimeSelected(long timeMillis);
    }

    private static final long HALF_HOUR = 1800000L;

    /**
     * Epoch milliseconds; any slot earlier than this is left out.
     */
    private final long earliest;
    /**
     * The service hours as minutes after midnight, parsed once from the "H:mm" strings.
     */
    private final int startMinute;
    private final int endMinute;
    private final List<Day> days = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private Day selectedDay;
    /**
     * -1 means no time is chosen; the ensure button ignores clicks in that state.
     */
    private long selectedTime = -1;
    private OnTimeSelectListener listener;
    /**
     * One adapter class serves both grids; the flag picks whether it shows days or times.
     */
    private final Cells dayCells = new Cells(true);
    private final Cells timeCells = new Cells(false);

    public CalendarPicker(Context context, long earliest, String serviceStart, String serviceEnd, String title) {
        super(context);
        this.earliest = earliest;
        // A missing start means midnight (0). A missing end means 23:30, that is 23 * 60 + 30 =
        // 1410.
        this.startMinute = minutes(serviceStart, 0);
        this.endMinute = minutes(serviceEnd, 23 * 60 + 30);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rent_dialog_calendar);
        ((TextView) findViewById(R.id.picker_title)).setText(title);

        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            days.addAll(CalendarUtils.buildCalendarDays(month, 60));
            while (days.size() % 7 != 0) days.add(new Day("", Day.DayType.NOT_ENABLE));
            month.add(Calendar.MONTH, 1);
        }
        // Only the first day with a slot is kept. If no day has one, selectedDay stays null, the
        // time grid is empty and ensure does nothing.
        for (Day day : days) {
            if (selectedDay == null && !slotsOf(day).isEmpty()) selectedDay = day;
        }
        // Fills times and selectedTime from the day just picked, before the grids are shown.
        showTimes();

        RecyclerView dayView = (RecyclerView) findViewById(R.id.picker_days);
        dayView.setLayoutManager(new GridLayoutManager(context, 7));
        dayView.setAdapter(dayCells);
        RecyclerView timeView = (RecyclerView) findViewById(R.id.picker_times);
        timeView.setLayoutManager(new GridLayoutManager(context, 4));
        timeView.setAdapter(timeCells);
        findViewById(R.id.picker_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTime < 0) return;
                // The dialog closes before the listener is called, so the listener can open other
                // screens freely.
                dismiss();
                if (listener != null) listener.onTimeSelected(selectedTime);
            }
        });
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Minutes of the day of "H:mm", or the fallback when there is none. */
    private static int minutes(String hm, int fallback) {
        if (hm == null || !hm.contains(":")) return fallback;
        String[] split = hm.split(":");
        return Integer.parseInt(split[0].trim()) * 60 + Integer.parseInt(split[1].trim());
    }

    /** The half-hour times of a day inside the service hours and not before the earliest time. */
    private List<Long> slotsOf(Day day) {
        List<Long> slots = new ArrayList<>();
        if (day.getType() == Day.DayType.NOT_ENABLE || day.getName().isEmpty()) return slots;
        // Rounds the start up to the next half hour. For example, 8:10 (490) becomes (490 + 29) /
        // 30 * 30 = 510, which is 8:30; a start already on the half hour stays as it is.
        int first = (startMinute + 29) / 30 * 30;
        // The end is inclusive: with the 1410 fallback, 23:30 is still offered.
        for (int m = first; m <= endMinute; m += 30) {
            // Each slot is the day's getTime() plus the slot's minutes in milliseconds, for
            // example 510 * 60000.
            long time = day.getTime() + m * 60000L;
            if (time >= earliest) slots.add(time);
        }
        return slots;
    }

    private void showTimes() {
        // The old choice is dropped first, so a day without slots leaves nothing selected.
        times.clear();
        selectedTime = -1;
        if (selectedDay != null) times.addAll(slotsOf(selectedDay));
        if (!times.isEmpty()) selectedTime = times.get(0);
        // Both grids are redrawn: the day grid to move its highlight, the time grid for the new
        // times.
        dayCells.notifyDataSetChanged();
        timeCells.notifyDataSetChanged();
    }

    /**
     * The next three days get their own words; every other day shows its name, and padding cells
     * show their empty name.
     */
    private String label(Day day) {
        switch (day.getType()) {
            case TODAY:
                return getContext().getString(R.string.rent_today);
            case TOMORROW:
                return getContext().getString(R.string.rent_tomorrow);
            case T_D_A_T:
                return getContext().getString(R.string.rent_day_after);
            default:
                return day.getName();
        }
    }

    /** One text cell per day or per time; the chosen one is highlighted. */
    private class Cells extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final boolean isDay;

        Cells(boolean isDay) {
            this.isDay = isDay;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are plain TextViews made in code, so no item layout is needed.
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(4, 12, 4, 12);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView cell = (TextView) holder.itemView;
            final boolean chosen;
            final boolean enabled;
            if (isDay) {
                final Day day = days.get(position);
                cell.setText(label(day));
                // A day is enabled only when slotsOf finds a slot; this is worked out again on
                // every bind.
                enabled = !slotsOf(day).isEmpty();
                chosen = day == selectedDay;
                // Disabled days get a null listener, so a recycled cell does not keep a listener
                // from a day it showed before.
                cell.setOnClickListener(!enabled ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDay = day;
                        showTimes();
                    }
                });
            } else {
                final long time = times.get(position);
                cell.setText(MoneyFormatter.formatDate(time, "HH:mm"));
                // Every listed time already passed slotsOf, so all time cells can be tapped.
                enabled = true;
                chosen = time == selectedTime;
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTime = time;
                        // A time tap only redraws the time grid; the day's highlight does not
                        // change.
                        notifyDataSetChanged();
                    }
                });
            }
            // The chosen cell is blue with white text. Other cells have dark text when enabled and
            // light grey text when disabled.
            cell.setBackgroundColor(chosen ? Color.rgb(21, 101, 192) : Color.TRANSPARENT);
            cell.setTextColor(chosen ? Color.WHITE : enabled ? Color.rgb(33, 33, 33) : Color.rgb(189, 189, 189));
        }

        @Override
        public int getItemCount() {
            return isDay ? days.size() : times.size();
        }
    }
}
