/*
 * Lists rentable cars from the MoreAdapter data, each row showing name, specs, daily rent,
 * insurance and deposits, with a photo loaded by Glide. Each row can expand a ViewPager of month
 * calendars for its car. The adapter tracks one expanded row in expandedPosition and expandedView,
 * so opening a row first hides the open one and marks its car closed. Each car's isOpen flag
 * survives rebinding, and bindPosition restores the calendar from it. Taps on a row's main area go
 * to an OnCarClickListener.
 */
package com.garvoza.client.rentcar.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.more.MoreAdapter;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.calendar.RentUtils;

public class CarTypeAdapter extends MoreAdapter {

    private View expandedView;
    private int expandedPosition = -1;
    private long bookTime;
    private long backTime;
    private OnCarClickListener listener;
    private Context context;
    /**
     * Daily basic insurance used by every row, read once from the RentData config at construction;
     * it stays 0 when that config is null.
     */
    private double basicPremium;

    public CarTypeAdapter(Context context, long bookTime, long backTime) {
        this.bookTime = bookTime;
        this.backTime = backTime;
        this.context = context;

        if (RentData.getInstance().config != null) {
            basicPremium = RentData.getInstance().config.basicPremium;
        } else {
            Logger.log("RentCarAdapter", "config is null");
        }
    }

    public interface OnCarClickListener {
        void onCarClick(int position, RentCar car);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_car_type, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder1, int position) {
        CarViewHolder holder = (CarViewHolder) holder1;
        // The position is bound first so that this holder's click handling and calendar state
        // refer to the row being shown.
        holder.bindPosition(position);

        RentCar car = (RentCar) data.get(position);

        holder.carName.setText(car.brandName + car.name);
        holder.carType.setText(car.transmission + "|" + car.displacement + "|" + car.seat + "座");
        holder.priceText.setText("¥ " + MoneyFormatter.format(car.rent, "0.00"));

        holder.insuranceText.setText("基本保险费:" + MoneyFormatter.format(basicPremium, "0.00") + "/天" + " 预授权¥" + MoneyFormatter.format(car.pregrant) + " 违约押金¥" + MoneyFormatter.format(car.illegalDeposit, "0.00"));

        // The URL comes from the car's first photo; the default car image shows until the load
        // finishes.
        Glide.with(context).load(RentUtils.firstItem(car.photos)).placeholder(R.mipmap.rent_default_car).dontAnimate().into(holder.carImage);
    }

    private class CarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Position of the row last bound to this holder; onClick uses it to find the car.
         */
        private int position;

        ImageView carImage; //车辆图标
        TextView carName; //车名称
        TextView carType;
        TextView priceText; //价格
        TextView insuranceText; //基本保险费
        View showRentMoney; //显示日租金的按钮
        View rentCalendar;
        ViewPager rentPager;
        View clickArea;

        public CarViewHolder(View view) {
            super(view);
            carImage = (ImageView) view.findViewById(R.id.imv_car);
            carName = (TextView) view.findViewById(R.id.car_name);
            carType = (TextView) view.findViewById(R.id.car_type);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            insuranceText = (TextView) view.findViewById(R.id.tv_insurance);
            showRentMoney = view.findViewById(R.id.show_rent_money);
            rentCalendar = view.findViewById(R.id.rent_calendar);
            rentPager = (ViewPager) view.findViewById(R.id.rent_vp);
            clickArea = view.findViewById(R.id.rl1);

            showRentMoney.setOnClickListener(this);
            clickArea.setOnClickListener(this);
        }

        public void bindPosition(int position) {
            this.position = position;

            RentCar car = (RentCar) data.get(this.position);
            // A recycled holder may have shown another row, so visibility is set in both branches;
            // an open car gets a new calendar pager built with a passDay of 3600.
            if (car.isOpen) {
                rentCalendar.setVisibility(View.VISIBLE);
                expandedView = rentCalendar;
                rentPager.setAdapter(new CalendarPagerAdapter(3600, bookTime, backTime, car));
            } else {
                rentCalendar.setVisibility(View.GONE);
            }
        }

        @Override public void onClick(View v) {
            RentCar car = (RentCar) data.get(this.position);
            final int id = v.getId();
            if (id == R.id.show_rent_money) {

                // Closing the open row also clears the tracked expansion.
                if (car.isOpen) {
                    rentCalendar.setVisibility(View.GONE);
                    expandedPosition = -1;
                    expandedView = null;
                } else {
                    // Only one row stays expanded: the previously open row's calendar is hidden
                    // and its car marked closed before this one opens.
                    if (expandedPosition != -1 && expandedView != null) {
                        //当前已经有打开的项目
                        expandedView.setVisibility(View.GONE);
                        ((RentCar) data.get(expandedPosition)).isOpen = false;
                    }
                    rentCalendar.setVisibility(View.VISIBLE);
                    rentPager.setAdapter(new CalendarPagerAdapter(3600, bookTime, backTime, car));
                    expandedPosition = this.position;
                    expandedView = rentCalendar;
                }

                // The flag flips after the views change in either branch, so it matches what is
                // now shown.
                car.isOpen = !car.isOpen;
            } else if (id == R.id.rl1) {
                // Taps on the main area are forwarded only when a listener is set.
                if (listener != null) {
                    listener.onCarClick(this.position, car);
                }
            }
        }
    }

    public void setOnCarClickListener(OnCarClickListener listener) {
        this.listener = listener;
    }
}
