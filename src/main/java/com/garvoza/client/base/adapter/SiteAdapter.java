/*
 * Keeps its own copy of search results and binds a name and an address to each row; clearSites
 * empties the list through setSites(null).
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.Site;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found by a search: name and address per row; a tap hands the place on.
 */
public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.Holder> {

    /**
     * Owned by the adapter: callers' lists are copied in, so changing them later does not change
     * the rows.
     */
    private final List<Site> sites = new ArrayList<>();
    private OnSiteSelectListener listener;

    public void setOnSiteSelectListener(OnSiteSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all results and rebinds every row; null means no results.
     */
    public void setSites(List<Site> list) {
        sites.clear();
        if (list != null) {
            sites.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearSites() {
        setSites(null);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Site site = sites.get(position);
        holder.name.setText(site.name);
        holder.address.setText(site.address);
        // Each bind replaces the handler, so a recycled row hands on the site it now shows; the
        // listener is read at tap time, and a missing one ignores the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSiteSelected(site);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_site_name);
            address = (TextView) itemView.findViewById(R.id.tv_site_address);
        }
    }

    public interface OnSiteSelectListener {
        void onSiteSelected(Site site);
    }
}
