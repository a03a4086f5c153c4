/*
 * Shows rental stores with an image, name, address and distance text, and passes the tapped
 * RentStore to OnStoreClickListener. setData always replaces the whole list, and the view
 * refreshes even when the new list is empty.
 */
package com.garvoza.client.rentcar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentStore;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter{

    private List<RentStore> stores = new ArrayList<>();
    private Context context;
    private OnStoreClickListener listener;

    public StoreAdapter(Context context) {
        this.context = context;
    }

    public interface OnStoreClickListener {
        void onStoreClick(RentStore store);
    }


    public void setData(List<RentStore> stores) {

        // The list is cleared first, so a null or empty argument empties the list and still
        // redraws.
        this.stores.clear();

        if(stores == null || stores.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        // Elements are copied into the adapter's own list, so adding to or removing from the
        // caller's list later has no effect until setData runs again.
        this.stores.addAll(stores);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_store, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        StoreViewHolder holder = (StoreViewHolder) viewHolder;

        final RentStore store = stores.get(position);

        holder.storeName.setText(store.shopName);
        holder.storeAddress.setText(store.address);
        holder.storeDistance.setText(store.distanceStr);

        // Each bind installs a listener capturing this row's store, replacing the one left from
        // the view's earlier row.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStoreClick(store);
                }
            }
        });

        // The image is loaded with no placeholder and no animation.
        Glide.with(context).load(store.image).dontAnimate().into(holder.storeImage);
    }

    private class StoreViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView storeImage;
        TextView storeName;
        TextView storeAddress;
        TextView storeDistance;

        StoreViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            storeImage = (ImageView) rootView.findViewById(R.id.imv_store);
            storeName = (TextView) rootView.findViewById(R.id.store_name);
            storeAddress = (TextView) rootView.findViewById(R.id.store_address);
            storeDistance = (TextView) rootView.findViewById(R.id.store_distance);
        }
    }

    public void setOnStoreClickListener(OnStoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts only the list held here, which setData fills.
        return stores.size();
    }
}
