/*
 * Shows only the address of each route point in a simple list, from a snapshot taken at
 * construction.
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

public class WayPointTextAdapter extends RecyclerView.Adapter {

    private List<WayPoint> points = new ArrayList<>();

    public WayPointTextAdapter(List<WayPoint> list) {
        // Copies the items, so later changes to the caller's list do not reach this adapter; a
        // null or empty list gives no rows.
        if (list != null && !list.isEmpty())
            points.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hy_item_way_point, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WayPoint point = points.get(position);
        TextHolder holder = (TextHolder) viewHolder;
        // Only the address is bound; contact and phone are not shown in this list.
        holder.addressText.setText(point.address);
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    private class TextHolder extends RecyclerView.ViewHolder {

        private TextView addressText;

        TextHolder(View view) {
            super(view);
            addressText = (TextView) view.findViewById(R.id.tv_addr);
        }

    }

}
