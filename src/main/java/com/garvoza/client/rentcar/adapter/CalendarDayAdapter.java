/*
 * Shows the days CalendarUtils builds from a start month and a month count, one cell per day. Each
 * cell is styled by comparing its 24-hour span with the pick-up and return times, in milliseconds.
 * A cell is marked as a single-day rental, the pick-up day, the return day, a day in between, or
 * an ordinary day. Every cell's tip shows the car's daily rent, replaced by a holiday price when
 * the day falls in a holiday window. The range and the car are fixed at construction.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarDayAdapter extends RecyclerView.Adapter {

    /**
     * Pick-up and return instants in epoch milliseconds. Each day is compared with them as the
     * span from Day.getTime() to 86400000 ms later.
     */
    private long startTime;
    private long endTime;

    private List<Day> days = new ArrayList<>();

    /**
     * Default price shown on every day. It stays 0.0 when no car is given.
     */
    private double rent = 0.0;

    private RentCar rentCar;

    public CalendarDayAdapter(Calendar startCal, int monthCount,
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

        // A day with an empty name hides its tip but keeps its space, because INVISIBLE still
        // takes part in layout.
        if (TextUtils.isEmpty(day.getName())) {
            dayHolder.tips.setVisibility(View.INVISIBLE);
        } else {
            dayHolder.tips.setVisibility(View.VISIBLE);
        }

        dayHolder.name.setText(day.getName());

        // The branches are tested in order and the first match wins. For a day starting at 0 with
        // startTime 0 and endTime 86400000, the first test holds because the whole rental fits in
        // that span. If endTime were any later, the second test would mark the cell as the pick-up
        // day instead.
        if (day.getTime() <= startTime && day.getTime() + 86400000L >= endTime) {
            // 选中的在同一天
            dayHolder.root.setBackgroundResource(R.drawable.rent_calendar_item_bg);
            dayHolder.name.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
        } else if (startTime >= day.getTime() && startTime < day.getTime() + 86400000L) {
            // 提车那天
            dayHolder.root.setBackgroundResource(R.drawable.rent_calendar_item_bg2);
            dayHolder.name.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
        } else if (endTime > day.getTime() && endTime <= day.getTime() + 86400000L) {
            // 还车那天
            dayHolder.root.setBackgroundResource(R.drawable.rent_calendar_item_bg3);
            dayHolder.name.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
        } else if (day.getTime() > startTime && day.getTime() < endTime){
            // 租车期间日期
            dayHolder.root.setBackgroundResource(R.drawable.rent_normal_calendar_item_bg2);
            dayHolder.name.setTextColor(Color.argb(255, 255, 255, 255));
            dayHolder.tips.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            // 一般日期
            dayHolder.root.setBackgroundResource(R.drawable.rent_normal_calendar_item_bg);
            dayHolder.name.setTextColor(Color.argb(255, 0, 0, 0));
            dayHolder.tips.setTextColor(Color.argb(255, 180, 180, 180));
        }
        // The base rent is set on every bind. This also clears a holiday price that a recycled
        // holder may still show.
        dayHolder.tips.setText(String.valueOf(rent));

        // 根据日期是否为节假日，显示不同价格
        if (rentCar == null || rentCar.holiday == null || rentCar.holiday.isEmpty()) return;
        for (RentCar.Holiday holiday : rentCar.holiday) {
            // Holiday bounds are compared in seconds, so the day's milliseconds are divided by
            // 1000. Both ends are inclusive, and the first matching holiday's price wins.
            if (day.getTime()/1000 >= holiday.beginTime && day.getTime()/1000 <= holiday.endTime) {
                dayHolder.tips.setText(String.valueOf(holiday.money));
                break;
            }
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
