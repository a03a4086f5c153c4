/*
 * Shows FiltrateData entries as a single-choice list, using the same row layout as the coupon
 * list. setFiltrates stores the caller's list, and each row shows its name with the selection icon
 * and color taken from the item's selected flag. A tap marks that item alone as selected, notifies
 * the listener and rebinds all rows.
 */
package com.garvoza.client.gasstation.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.entry.FiltrateData;

import java.util.List;

public class FiltrateAdapter extends RecyclerView.Adapter {
    private List<FiltrateData> items;
    private OnFiltrateSelectListener listener;


    /**
     * Null is ignored; the list is kept by reference, so selection flags are written into the
     * caller's objects.
     */
    public void setFiltrates(List<FiltrateData> items) {
        if(items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_filtrate, parent, false);
        return new FiltrateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(items == null || items.isEmpty()) {
            return;
        }
        final FiltrateData filtrate = items.get(position);
        FiltrateViewHolder filtrateHolder = (FiltrateViewHolder) holder;
        filtrateHolder.nameText.setText(filtrate.name);
        // Both states are set every time because recycled holders keep the previous item's icon
        // visibility and text color; the selected color is opaque rgb(253,95,18), the other is
        // black with alpha 148 of 255.
        if(filtrate.selected) {
            filtrateHolder.selectIcon.setVisibility(View.VISIBLE);
            filtrateHolder.nameText.setTextColor(Color.rgb(253 ,95 ,18));
        }else {
            filtrateHolder.selectIcon.setVisibility(View.GONE);
            filtrateHolder.nameText.setTextColor(Color.argb(148 ,0 ,0 ,0));
        }
        filtrateHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is -1 while the row is unbound or the adapter has pending
                // changes, so taps in that window, or past the list end, do nothing.
                if(holder.getAdapterPosition() >= 0 && items != null && holder.getAdapterPosition() < items.size()) {
                    selectItem(holder.getAdapterPosition());
                    // The listener runs after the flags change but before the rebind, so it sees
                    // the new selection while the screen still shows the old one.
                    if(listener != null) {
                        listener.onFiltrateSelected(filtrate);
                    }
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void selectItem(int position) {
        if(items != null) {
            for(FiltrateData item : items) {
                item.selected = false;
            }
            items.get(position).selected = true;
        }
    }

    private class FiltrateViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView selectIcon;
        View rootView;

        FiltrateViewHolder(View rootView) {
            super(rootView);
            nameText = rootView.findViewById(R.id.tv_name);
            selectIcon = rootView.findViewById(R.id.imv_select);
            this.rootView = rootView;
        }
    }

    public void setOnSelectListener(OnFiltrateSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFiltrateSelectListener {
        void onFiltrateSelected(FiltrateData item);
    }
}
