/*
 * Binds the orders held in MoreAdapter's data list, where each entry must be a BaseOrder because
 * bind casts it. vMode is fixed at construction and is passed with every order, so all rows pick
 * their status wording and colour under the same mode.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.more.MoreAdapter;

/**
 * A service's orders, one per row: time, status (text and colour by the service's status table,
 * vMode as in EmUtil.getOrderStatusText), start and end address; a tap hands the order on.
 */
public class OrderAdapter extends MoreAdapter {

    /**
     * Passed unchanged to EmUtil for both the status text and the colour.
     */
    private final int vMode;
    private OrderClickListener listener;

    public OrderAdapter(int vMode) {
        this.vMode = vMode;
    }

    public void setOnOrderClickListener(OrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // data belongs to MoreAdapter, and position indexes it directly.
        final BaseOrder order = (BaseOrder) data.get(position);
        Holder h = (Holder) holder;
        // The pattern shows year, month and day, then 24-hour time to the minute.
        h.time.setText(MoneyFormatter.formatDate(order.serverTime, "yyyy-MM-dd HH:mm"));
        h.status.setText(EmUtil.getOrderStatusText(order, vMode));
        h.status.setTextColor(EmUtil.getOrderStatusColor(order, vMode));
        h.start.setText(order.startAddress);
        h.end.setText(order.endAddress);
        // The listener is looked up when tapped, so setting it after binding still takes effect.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(order);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView status;
        final TextView start;
        final TextView end;

        Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_order_time);
            status = (TextView) itemView.findViewById(R.id.tv_order_status);
            start = (TextView) itemView.findViewById(R.id.tv_order_start);
            end = (TextView) itemView.findViewById(R.id.tv_order_end);
        }
    }
}
