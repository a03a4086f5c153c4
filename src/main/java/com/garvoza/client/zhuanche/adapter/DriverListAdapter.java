/*
 * Shows drivers in swipeable rows with photo, name, car type, plate number and a coloured status
 * label, and reports a tap on a row's delete icon to a listener. The adapter keeps its own list,
 * replaced in full by setDrivers and then redrawn. Each row's root view is a SwipeMenuLayout whose
 * menu is closed before the listener receives the driver.
 */
package com.garvoza.client.zhuanche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.SwipeMenuLayout;
import com.garvoza.client.zhuanche.R;

import java.util.ArrayList;
import java.util.List;

public class DriverListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter-owned list: setDrivers copies the given items in, so later structural changes to the
     * caller's list do not show until setDrivers is called again.
     */
    private List<Driver> drivers = new ArrayList<>();
    private Context context;
    private OnDriverClickListener clickListener;

    public DriverListAdapter(Context ctx) {
        context = ctx;
    }

    public void setDrivers(List<Driver> drivers) {
        // Null or empty input returns early, so the current rows stay on screen and this method
        // cannot empty the list.
        if (drivers == null || drivers.isEmpty()) {
            return;
        }

        this.drivers.clear();
        this.drivers.addAll(drivers);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zc_item_collect_driver, parent, false);
        return new DriverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DriverViewHolder driverViewHolder = (DriverViewHolder) holder;
        final Driver driver = drivers.get(position);

        // Set on every bind so the click captures this row's driver, not the driver a recycled
        // holder showed before.
        driverViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before notifying so the row is not left open; with no
                // listener set, the tap only closes the menu.
                driverViewHolder.swipeLayout.closeMenu();
                if (clickListener != null) {
                    clickListener.onDriverClick(driver);
                }
            }
        });

        driverViewHolder.driverNameText.setText("姓名: " + driver.driverName);
        Glide.with(context)
                .load(driver.driverHead)
                .placeholder(R.mipmap.default_head)
                .dontAnimate()
                .into(driverViewHolder.driverHeadImage);

        // A missing car type or plate uses INVISIBLE rather than GONE, so the row keeps its layout
        // space.
        if (!TextUtils.isEmpty(driver.zhuan_carTypeName)) {
            driverViewHolder.carNameText.setVisibility(View.VISIBLE);
            driverViewHolder.carNameText.setText("车型:" + driver.zhuan_carTypeName);
        } else {
            driverViewHolder.carNameText.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(driver.zhuan_carNumber)) {
            driverViewHolder.carNumberText.setVisibility(View.VISIBLE);
            driverViewHolder.carNumberText.setText("车牌号:" + driver.zhuan_carNumber);
        } else {
            driverViewHolder.carNumberText.setVisibility(View.INVISIBLE);
        }

        // Status 1, the pair 2 and 3, and 0 each get their own label and colour; any other value
        // sets neither text nor colour, leaving what the recycled holder last showed.
        if (driver.driverStatus == 1) {
            driverViewHolder.statusText.setText("空闲");
            driverViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.green));
        } else if (driver.driverStatus == 2 || driver.driverStatus == 3) {
            driverViewHolder.statusText.setText("忙碌");
            driverViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (driver.driverStatus == 0) {
            driverViewHolder.statusText.setText("离线");
            driverViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.gray));
        }
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    public void setOnDriverClickListener(OnDriverClickListener listener) {
        this.clickListener = listener;
    }

    private class DriverViewHolder extends RecyclerView.ViewHolder {

        private SwipeMenuLayout swipeLayout;
        private View contentView;
        private ImageView deleteImage;
        private TextView carNameText;
        private TextView driverNameText;
        private TextView carNumberText;
        private TextView distanceText;
        private TextView statusText;
        private CircleImageView driverHeadImage;

        DriverViewHolder(View itemView) {
            super(itemView);

            // The inflated layout's root must be a SwipeMenuLayout, or this cast throws
            // ClassCastException.
            swipeLayout = (SwipeMenuLayout) itemView;
            contentView = itemView.findViewById(R.id.item);
            deleteImage = (ImageView) itemView.findViewById(R.id.imv_delete);
            carNameText = (TextView) itemView.findViewById(R.id.car_name);
            driverNameText = (TextView) itemView.findViewById(R.id.driver_name);
            carNumberText = (TextView) itemView.findViewById(R.id.car_number);
            distanceText = (TextView) itemView.findViewById(R.id.distance);
            statusText = (TextView) itemView.findViewById(R.id.status);
            driverHeadImage = (CircleImageView) itemView.findViewById(R.id.driver_head);
        }
    }

    /**
     * Called with the driver whose delete icon was tapped.
     */
    public interface OnDriverClickListener {
        void onDriverClick(Driver driver);
    }
}
