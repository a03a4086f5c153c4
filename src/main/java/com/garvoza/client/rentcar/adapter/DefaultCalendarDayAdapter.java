/*
 * Shows calendar day cells with the same pick-up, return and in-between highlighting as
 * CalendarDayAdapter. The prices, however, come from the shared RentData singleton. A single-day
 * rental shows RentData's one-day fee for that date. Pick-up, return and in-between days all show
 * RentData.getMoney(). Every other day shows 0. Each cell is judged by comparing its 24-hour span
 * from Day.getTime() with startTime and endTime, both in epoch milliseconds.
 */
package com.garvoza.client.rentcar.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.calendar.CalendarUtils;
import com.garvoza.client.rentcar.entry.Day;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DefaultCalendarDayAdapter extends RecyclerView.Adapter {

    /**
     * Rental bounds in epoch milliseconds, set once in the constructor and compared with each
     * day's start on every bind.
     */
    private long startTime;
    private long endTime;

    private List<Day> days = new ArrayList<>();

    private double rent = 0.0;

    private RentCar rentCar;

    public DefaultCalendarDayAdapter(Calendar startCal, int monthCount,
                                     long startTime, long endTime, RentCar rentCar) {
        this.days.addAll(CalendarUtils.buildCalendarDays(startCal, monthCount));
        this.startTime = startTime;
        this.endTime = endTime;
        if (rentCar != null) {
            rent = rentCar.rent;
        }
        this.rentCar = rentCar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_day, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayHolder = (DayViewHolder) holder;
        Day day = days.get(position);

        // A day with an empty name hides its tip but still takes up its layout space.
        if (TextUtils.isEmpty(day.getName())) {
            dayHolder.tips.setVisibility(View.INVISIBLE);
        } else {
            dayHolder.tips.setVisibility(View.VISIBLE);
        }

        dayHolder.name.setText(day.getName());
        // The tip is reset to 0 first so that a recycled holder never keeps a price from a
        // highlighted day. Only the highlighted branches overwrite it.
        dayHolder.tips.setText("0");

        long dayTime = day.getTime();

        // Branches are tested in order and the first match wins. With a day starting at midnight,
        // startTime at 10:00 and endTime at 18:00, dayTime <= startTime and dayTime + 24h >=
        // endTime both hold, so the single-day branch applies. If the return is the next day, the
        // second test fails and the pick-up branch applies.
        if (dayTime <= startTime && dayTime + 86400000L >= endTime) {
            // 选中的在同一天
            dayHolder.root.setBackgroundResource(R.drawable.rent_calendar_item_bg);
            dayHolder.name.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
            // getOneFee is given the day start in seconds, hence the division by 1000.
            dayHolder.tips.setText(String.valueOf(RentData.getInstance().getOneFee(dayTime / 1000)));
        } else if (startTime >= dayTime && startTime < dayTime + 86400000L) {
            // 提车那天
            dayHolder.root.setBackgroundResource(R.drawable.rent_calendar_item_bg2);
            dayHolder.name.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
            // Pick-up, return and in-between days all show the same getMoney value, not a per-day
            // figure.
            dayHolder.tips.setText(String.valueOf(RentData.getInstance().getMoney()));
        } else if (endTime > dayTime && endTime <= dayTime + 86400000L) {
            // 还车那天
            dayHolder.root.setBackgroundResource(R.drawable.rent_calendar_item_bg3);
            dayHolder.name.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setText(String.valueOf(RentData.getInstance().getMoney()));
        } else if (dayTime > startTime && dayTime < endTime) {
            // 租车期间日期
            dayHolder.root.setBackgroundResource(R.drawable.rent_normal_calendar_item_bg2);
            dayHolder.name.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setText(String.valueOf(RentData.getInstance().getMoney()));
        } else {
            // 一般日期
            dayHolder.root.setBackgroundResource(R.drawable.rent_normal_calendar_item_bg);
            dayHolder.name.setTextColor(Color.argb(255, 0, 0, 0));
            dayHolder.tips.setTextColor(Color.argb(255, 180, 180, 180));
        }

    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Holds the day label, the price tip, and the root view whose background marks the cell's role
     * in the rental.
     */
    private class DayViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView tips;

        View root;

        DayViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.day);
            tips = (TextView) itemView.findViewById(R.id.tips);
            this.root = itemView;
        }
    }

}
