/*
 * Pages through calendar months, one RecyclerView grid per page, starting with the current month
 * and adding as many later months as CalendarUtils counts across passDay. Each page gets a
 * CalendarDayAdapter built from the shared book time, back time and car, plus a day count reduced
 * by the days earlier pages cover. Pages the pager removes are pooled and reused for later pages
 * instead of being inflated again.
 */
package com.garvoza.client.rentcar.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.calendar.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarPagerAdapter extends PagerAdapter {

    private long backTime;
    private long bookTime;
    private int passDay;

    private List<View> recycledViews = new ArrayList<>();
    private RentCar car;

    public CalendarPagerAdapter(int passDay, long bookTime, long backTime, RentCar car) {
        this.passDay = passDay;
        this.bookTime = bookTime;
        this.backTime = backTime;
        this.car = car;
    }

    @Override
    public int getCount() {
        // One page for the current month plus one for each further month that
        // CalendarUtils.monthsBetween counts from now across passDay.
        return CalendarUtils.monthsBetween(Calendar.getInstance(), passDay) + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView monthView;
        // The oldest pooled page is reused first; a new grid is inflated only when the pool is
        // empty.
        if (recycledViews.isEmpty()) {
            monthView = (RecyclerView) LayoutInflater.from(container.getContext()).inflate(R.layout.rent_item_month, container, false);
        } else {
            monthView = (RecyclerView) recycledViews.remove(0);
        }

        Calendar calendar = Calendar.getInstance();
        // Page n shows the month n months after today.
        calendar.add(Calendar.MONTH, position);

        CalendarDayAdapter adapter;
        if (position == 0) {
            //当前月
            adapter = new CalendarDayAdapter(calendar, passDay, bookTime, backTime, car);
        } else {
            // Later pages get passDay minus the days earlier pages cover; for example, with
            // passDay 100, remainingDaysInMonth returning 10 and daysInNextMonths(1) returning 30,
            // page 2 receives 60.
            int dayOffset = passDay - CalendarUtils.remainingDaysInMonth() - CalendarUtils.daysInNextMonths(position - 1);
            adapter = new CalendarDayAdapter(calendar, dayOffset, bookTime, backTime, car);
        }

        // A reused grid still holds its old adapter, so the layout manager and adapter are
        // replaced on every page.
        monthView.setLayoutManager(new GridLayoutManager(container.getContext(), 7));
        monthView.setAdapter(adapter);
        container.addView(monthView);
        return monthView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        if (object != null) {
            // Removed pages go back to the pool that instantiateItem reads.
            recycledViews.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
