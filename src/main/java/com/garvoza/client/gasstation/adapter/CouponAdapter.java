/*
 * Shows coupons as a single-choice list. setCoupons stores the caller's list and rebinds, and
 * onBindViewHolder builds each row's label from the coupon type and styles the row by its selected
 * flag. A tap runs selectItem, tells the listener, then rebinds every row. The selected flag lives
 * on the Coupon2 objects themselves, so selection state is shared with anyone holding the same
 * list.
 */
package com.garvoza.client.gasstation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.lib.util.MoneyFormatter;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {
    private String discountSuffix;
    private String moneySuffix;
    private List<Coupon2> coupons;
    private OnCouponSelectListener listener;

    /**
     * With a null context both suffixes stay unset; otherwise they come from string resources and
     * are appended to each label.
     */
    public CouponAdapter(Context context){
        if(context != null) {
            discountSuffix = context.getString(R.string.gas_price);
            moneySuffix = context.getString(R.string.gas_price2);
        }
    }

    /**
     * A null list is ignored and the previous one kept; a non-null list is kept by reference, not
     * copied, and selectItem later writes into its elements.
     */
    public void setCoupons(List<Coupon2> coupons) {
        if(coupons != null) {
            this.coupons = coupons;
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return coupons == null || coupons.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_filtrate, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(coupons == null || coupons.isEmpty()) {
            return;
        }
        final Coupon2 coupon = coupons.get(position);
        CouponViewHolder couponHolder = (CouponViewHolder) holder;
        // Type 0 shows the formatted discount plus discountSuffix; type 1 shows couponMoney
        // truncated by the int cast, so 12.9 becomes 12, plus moneySuffix.
        if(coupon.couponType == 0) {
            couponHolder.nameText.setText(MoneyFormatter.formatDiscount(coupon.couponDiscount) + discountSuffix);
        }else if(coupon.couponType == 1) {
            couponHolder.nameText.setText((int) coupon.couponMoney + moneySuffix);
        }else {
            // unknown coupon type: the row is shown blank and does not respond to taps
            couponHolder.nameText.setText("");
            couponHolder.selectIcon.setVisibility(View.GONE);
            couponHolder.rootView.setOnClickListener(null);
            return;
        }
        // Both branches set the icon and the color because holders are recycled, and a row last
        // bound to a selected coupon would otherwise keep its look.
        if(coupon.selected) {
            couponHolder.selectIcon.setVisibility(View.VISIBLE);
            couponHolder.nameText.setTextColor(Color.rgb(253 ,95 ,18));
        }else {
            couponHolder.selectIcon.setVisibility(View.GONE);
            couponHolder.nameText.setTextColor(Color.argb(148 ,0 ,0 ,0));
        }
        couponHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The live adapter position is read instead of the bound one, since it can be
                // NO_POSITION (-1) or past the end after the list changed; such taps are dropped.
                if(holder.getAdapterPosition() >= 0 && coupons != null && holder.getAdapterPosition() < coupons.size()) {
                    selectItem(holder.getAdapterPosition());
                    if(listener != null) {
                        listener.onCouponSelected(coupon);
                    }
                    // Rebinding every row is what hides the icon of the previously selected
                    // coupon.
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Keeps at most one coupon selected by clearing every flag first; position must be in range,
     * which the click handler checks.
     */
    private void selectItem(int position) {
        if(coupons != null) {
            for(Coupon2 coupon : coupons) {
                coupon.selected = false;
            }
            coupons.get(position).selected = true;
        }
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView selectIcon;
        private View rootView;

        CouponViewHolder(View rootView) {
            super(rootView);
            nameText = rootView.findViewById(R.id.tv_name);
            selectIcon = rootView.findViewById(R.id.imv_select);
            this.rootView = rootView;
        }
    }

    public void setOnSelectListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCouponSelectListener {
        void onCouponSelected(Coupon2 coupon);
    }
}
