/*
 * Holds the editable waypoints of a route as swipeable rows with an address and an optional phone.
 * Points come in through addPoint and setPoints, each row's delete button removes its point, and
 * taps and deletions are reported to a PathListener. getPoints exposes the backing list itself, so
 * callers that need a separate list must copy it.
 */
package com.garvoza.client.freight.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.lib.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class PathAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list; setPoints copies into it, while addPoint and the delete button
     * change it in place.
     */
    private List<WayPoint> points = new ArrayList<>();
    private PathListener listener;

    public void addPoint(WayPoint point) {
        // Null points are skipped, so an empty result adds no row.
        if (point != null) {
            points.add(point);
            notifyDataSetChanged();
        }
    }

    public void setPoints(List<WayPoint> points) {
        this.points.clear();
        // A null or empty argument just leaves the list cleared.
        if (points != null && !points.isEmpty())
            this.points.addAll(points);
        notifyDataSetChanged();
    }

    public List<WayPoint> getPoints() {
        return this.points;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hy_item_pathway, parent, false);
        return new PathHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PathHolder holder = (PathHolder) viewHolder;
        final WayPoint point = points.get(position);
        holder.placeText.setText(point.address);
        // Rows without a phone hide the phone view; because holders are reused, the other branch
        // has to make it visible again.
        if (TextUtils.isEmpty(point.phone)) {
            holder.phoneText.setVisibility(View.GONE);
        } else {
            holder.phoneText.setVisibility(View.VISIBLE);
            holder.phoneText.setText(point.phone);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the list's own object, so a caller that edits its fields changes this row
                // once the list is redrawn.
                if (null != listener) listener.onItemClick(point);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeLayout.closeMenu();
                // Removes by the holder's current adapter position, since the position captured at
                // bind time can differ once rows above it are removed; after deleting row 0, the
                // row bound at 2 sits at 1.
                points.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
                // The listener runs only after the list has already changed.
                if (listener != null) listener.onPointRemoved();
            }
        });
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    public void setListener(PathListener listener) {
        this.listener = listener;
    }

    public interface PathListener {

        void onItemClick(WayPoint point);

        void onPointRemoved();

    }

    private class PathHolder extends RecyclerView.ViewHolder {
        private SwipeMenuLayout swipeLayout;
        private View itemLayout;
        private ImageView deleteButton;
        private TextView placeText, phoneText;

        PathHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            swipeLayout = (SwipeMenuLayout) view;
            itemLayout = view.findViewById(R.id.rl_way);
            deleteButton = (ImageView) view.findViewById(R.id.imv_delete);
            placeText = (TextView) view.findViewById(R.id.start_place);
            phoneText = (TextView) view.findViewById(R.id.start_phone);
        }

    }

}
