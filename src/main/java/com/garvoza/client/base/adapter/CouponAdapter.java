/*
 * Shows each coupon's title, its text from EmUtil.getCouponText and a mark when its selected flag
 * is set; a tap makes the tapped coupon the only selected one and passes its index on.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.overlay.EmUtil;

import java.util.List;

/**
 * Coupons that can be used on an order; the selected one is marked, and a tap picks a coupon by
 * its position.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.Holder> {

    /**
     * This is the caller's list itself, not a copy: the selected flags set by a tap are written
     * into the caller's coupons.
     */
    private final List<Coupon2> coupons;
    private OnCouponSelectListener listener;

    public CouponAdapter(List<Coupon2> coupons) {
        this.coupons = coupons;
    }

    public void setOnCouponSelectListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_valid_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Coupon2 coupon = coupons.get(position);
        holder.title.setText(coupon.couponTitle);
        holder.text.setText(EmUtil.getCouponText(holder.itemView.getContext(), coupon));
        holder.selected.setVisibility(coupon.selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after rows shift. Example: with three coupons, tapping the second sets
                // selected to false, true, false and calls onCouponSelected(1).
                int index = holder.getAdapterPosition();
                for (int i = 0; i < coupons.size(); i++) {
                    coupons.get(i).selected = i == index;
                }
                // Every row is rebound, since the mark may move from any row to the tapped one.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCouponSelected(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return coupons == null ? 0 : coupons.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;
        final View selected;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            text = (TextView) itemView.findViewById(R.id.tv_coupon_text);
            selected = itemView.findViewById(R.id.iv_coupon_selected);
        }
    }

    public interface OnCouponSelectListener {
        void onCouponSelected(int position);
    }
}
