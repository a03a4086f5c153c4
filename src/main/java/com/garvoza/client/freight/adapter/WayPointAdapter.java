/*
 * Read-only list of a route's points with address, contact and phone, where each address is
 * labelled by its position: the first as start, the last as destination and the rest as waypoints.
 */
package com.garvoza.client.freight.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.WayPoint;

import java.util.ArrayList;
import java.util.List;

public class WayPointAdapter extends RecyclerView.Adapter {

    private List<WayPoint> points = new ArrayList<>();

    public WayPointAdapter(List<WayPoint> way) {
        // Keeps the caller's list rather than a copy, so changes to it show once the adapter is
        // notified; the list must not be null, as getItemCount reads its size.
        points = way;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hy_item_way, parent, false);
        return new WayPointHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WayPointHolder holder = (WayPointHolder) viewHolder;
        WayPoint item = points.get(position);
        // Position 0 is checked first, so a one-point list shows that point as the start; with two
        // points they read start and destination.
        if (position == 0) {
            holder.addressText.setText("始发地：" + item.address);
        } else if (position == points.size() - 1) {
            holder.addressText.setText("目的地：" + item.address);
        } else {
            holder.addressText.setText("途径地：" + item.address);
        }
        holder.contactText.setText(item.contacts);
        holder.phoneText.setText(item.phone);
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    private class WayPointHolder extends RecyclerView.ViewHolder {

        private TextView addressText, phoneText, contactText;

        WayPointHolder(View view) {
            super(view);
            addressText = (TextView) view.findViewById(R.id.tv_way_place);
            phoneText = (TextView) view.findViewById(R.id.phone);
            contactText = (TextView) view.findViewById(R.id.name);
        }

    }

}
