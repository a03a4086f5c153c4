/*
 * Pages through calendar months like CalendarPagerAdapter, but takes the book time, back time and
 * car from the RentData singleton and gives each page a DefaultCalendarDayAdapter. The first page
 * is the current month; later pages receive passDay minus the days earlier months cover. Pages the
 * pager removes are pooled and reused.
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
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.calendar.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DefaultCalendarPagerAdapter extends PagerAdapter {

    private long backTime;
    private long bookTime;
    private int passDay;

    private List<View> recycledViews = new ArrayList<>();
    private RentCar car;

    public DefaultCalendarPagerAdapter(int passDay) {
        this.passDay = passDay;
        // The times are copied once here, so later changes to RentData do not reach an existing
        // adapter.
        this.bookTime = RentData.getInstance().bookTime;
        this.backTime = RentData.getInstance().backTime;
        this.car = RentData.getInstance().car;
    }

    @Override public int getCount() {
        // One page for the current month plus one for each further month that
        // CalendarUtils.monthsBetween counts across passDay.
        return CalendarUtils.monthsBetween(Calendar.getInstance(), passDay) + 1;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView monthView;
        // The oldest pooled page is reused first; a grid is inflated only when none is pooled.
        if (recycledViews.isEmpty()) {
            monthView = (RecyclerView) LayoutInflater.from(container.getContext()).inflate(R.layout.rent_item_month, container, false);
        } else {
            monthView = (RecyclerView) recycledViews.remove(0);
        }

        Calendar calendar = Calendar.getInstance();
        // Page n shows the month n months after today.
        calendar.add(Calendar.MONTH, position);

        DefaultCalendarDayAdapter adapter;
        if (position == 0) {
            //当前月
            adapter = new DefaultCalendarDayAdapter(calendar, passDay, bookTime, backTime, car);
        } else {
            // For example, with passDay 100, remainingDaysInMonth returning 10 and
            // daysInNextMonths(1) returning 30, page 2 gets 60.
            int dayOffset = passDay - CalendarUtils.remainingDaysInMonth() - CalendarUtils.daysInNextMonths(position - 1);
            adapter = new DefaultCalendarDayAdapter(calendar, dayOffset, bookTime, backTime, car);
        }

        // Reused grids hold their previous adapter, so both the layout manager and adapter are
        // always replaced.
        monthView.setLayoutManager(new GridLayoutManager(container.getContext(), 7));
        monthView.setAdapter(adapter);
        container.addView(monthView);
        return monthView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        if (object != null) {
            // Removed pages return to the pool used by instantiateItem.
            recycledViews.add(view);
        }
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
