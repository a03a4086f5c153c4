/*
 * Keeps its own copy of the addresses and binds each one to a row showing its address and detail
 * text, with the row and its delete button each reporting to one listener method.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's usual addresses, each with a delete button. UsualSiteActivity deletes in
 * onAddressSelected and returns the address in onAddressDeleted, so the delete button calls the
 * first and a tap on the row the second.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {

    /**
     * Owned by the adapter: setAddresses copies into it, so later changes to the caller's list do
     * not show until setAddresses is called again.
     */
    private final List<AddressInfo> addresses = new ArrayList<>();
    private OnAddressActionListener listener;

    public void setOnAddressActionListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null list empties the rows; in either case every row is rebound.
     */
    public void setAddresses(List<AddressInfo> list) {
        addresses.clear();
        if (list != null) {
            addresses.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Rebinding a recycled row replaces both click handlers, so they always carry the address
        // now shown.
        final AddressInfo info = addresses.get(position);
        holder.address.setText(info.address);
        holder.detail.setText(info.addressDetail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // receives it; with none set, the tap is ignored.
                if (listener != null) {
                    listener.onAddressDeleted(info);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressSelected(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Finds its three views once per row instead of on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView address;
        final TextView detail;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            detail = (TextView) itemView.findViewById(R.id.tv_address_detail);
            delete = itemView.findViewById(R.id.btn_delete);
        }
    }

    public interface OnAddressActionListener {
        void onAddressSelected(AddressInfo addressInfo);

        void onAddressDeleted(AddressInfo addressInfo);
    }
}
