/*
 * Lists saved lines as swipeable rows showing each line's name and its first waypoint's address,
 * and reports taps and delete presses to a LineClickListener. The adapter never removes rows
 * itself; its content changes only through setLines.
 */
package com.garvoza.client.freight.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.client.freight.R;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.lib.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class LineAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; setLines copies the caller's items into it.
     */
    private List<ItemLine> lines = new ArrayList<>();

    public void setLines(List<ItemLine> lineList) {
        // A null or empty list is ignored, so the rows shown before stay in place.
        if (lineList == null || lineList.isEmpty())
            return;
        lines.clear();
        lines.addAll(lineList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hy_item_line, parent, false);
        return new LineHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final LineHolder holder = (LineHolder) viewHolder;
        final ItemLine item = lines.get(position);
        holder.nameText.setText(item.addressName);
        // The first waypoint is the start of the line and is shown with the start label; a line
        // without waypoints gets an empty address text.
        if (item.waypoints != null && item.waypoints.size() != 0) {
            holder.addText.setText("始发地：" + item.waypoints.get(0).address);
        } else {
            holder.addText.setText("");
        }
        // Listeners are set on every bind because holders are reused; each captures the item for
        // this position, so the callback receives the line object rather than an index.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swipe menu first; removing the line is left to the listener.
                holder.swipeLayout.closeMenu();
                if (null != listener) listener.onDelete(item);
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /**
     * Optional; with no listener set, taps and deletes do nothing.
     */
    private LineClickListener listener;

    public void setClickListener(LineClickListener clickListener) {
        this.listener = clickListener;
    }

    private class LineHolder extends RecyclerView.ViewHolder {

        SwipeMenuLayout swipeLayout;
        TextView addText, nameText;
        View itemLayout;
        ImageView deleteButton;

        LineHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeMenuLayout) itemView;
            addText = (TextView) itemView.findViewById(R.id.tv_add);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            deleteButton = (ImageView) itemView.findViewById(R.id.imv_delete);
            itemLayout = itemView.findViewById(R.id.item);
        }

    }

    public interface LineClickListener {

        void onDelete(ItemLine line);

        void onItemClick(ItemLine line);

    }

}
