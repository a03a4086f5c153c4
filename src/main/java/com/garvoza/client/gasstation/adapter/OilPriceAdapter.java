/*
 * Shows fuel grades and prices as a single-choice list. setOilData stores the caller's list, and
 * each row shows the grade, the price and an optional discount, with the icon taken from the
 * item's selected flag. A tap marks that item alone as selected, rebinds every row and then tells
 * the listener.
 */
package com.garvoza.client.gasstation.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.entry.OilData;
import com.garvoza.client.lib.util.MoneyFormatter;

import java.util.List;

public class OilPriceAdapter extends RecyclerView.Adapter {
    private List<OilData> items;
    private OnOilSelectListener listener;


    /**
     * Null is ignored and the current list kept; a new list is kept by reference, so selection
     * writes into the caller's OilData objects.
     */
    public void setOilData(List<OilData> items) {
        if(items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_price, parent, false);
        return new OilViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemCount is 0 for an empty or missing list, so this guard only protects items.get
        // from being reached in that state.
        if(items == null || items.isEmpty()) {
            return;
        }
        final OilData oil = items.get(position);
        OilViewHolder oilHolder = (OilViewHolder) holder;
        if(oil.selected) {
            oilHolder.selectIcon.setVisibility(View.VISIBLE);
        }else {
            oilHolder.selectIcon.setVisibility(View.GONE);
        }
        oilHolder.oilNoText.setText(oil.gasNum);
        oilHolder.oilPriceText.setText(MoneyFormatter.format(oil.price, "0.00"));
        // INVISIBLE rather than GONE keeps the label's space, so rows with and without a discount
        // keep the same layout.
        if(TextUtils.isEmpty(oil.straightDown)) {
            oilHolder.discountText.setVisibility(View.INVISIBLE);
        }else {
            oilHolder.discountText.setVisibility(View.VISIBLE);
            oilHolder.discountText.setText(oil.straightDown);
        }
        oilHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns -1 while the adapter has pending updates, so a second
                // tap before the next layout pass is dropped.
                if(holder.getAdapterPosition() >= 0 && items != null && holder.getAdapterPosition() < items.size()) {
                    selectItem(holder.getAdapterPosition());
                    // Here the rebind comes before the listener call, the reverse of the coupon
                    // and filter lists; the listener gets the OilData captured at bind time.
                    notifyDataSetChanged();
                    if(listener != null) {
                        listener.onOilSelected(oil);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Clears every flag and then sets one, so at most one item is selected; the caller has already
     * checked that position is in range.
     */
    private void selectItem(int position) {
        if(items != null) {
            for(OilData item : items) {
                item.selected = false;
            }
            items.get(position).selected = true;
        }
    }

    private class OilViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        View rootView;
        TextView oilNoText;
        TextView oilPriceText;
        TextView discountText;

        OilViewHolder(View rootView) {
            super(rootView);
            selectIcon = rootView.findViewById(R.id.imv_select);
            this.rootView = rootView;
            oilNoText = rootView.findViewById(R.id.oil_no);
            oilPriceText = rootView.findViewById(R.id.oil_price);
            discountText = rootView.findViewById(R.id.gas_discount);
        }
    }

    public void setOnSelectListener(OnOilSelectListener listener) {
        this.listener = listener;
    }

    public interface OnOilSelectListener {
        void onOilSelected(OilData item);
    }
}
