/*
 * Shows the title of each HeaderInfo in its own row and, on a tap, hands that title to the
 * listener rather than the HeaderInfo.
 */
package com.garvoza.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.view.decoration.HeaderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * City names, one per row (the letter headers are drawn by HeaderDecoration); a tap hands the
 * name on.
 */
public class CityNameAdapter extends RecyclerView.Adapter<CityNameAdapter.Holder> {

    /**
     * Owned by the adapter and replaced as a whole by setCities; a null list empties it.
     */
    private final List<HeaderInfo> cities = new ArrayList<>();
    private OnCityClickListener listener;

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void setCities(List<HeaderInfo> list) {
        cities.clear();
        if (list != null) {
            cities.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final HeaderInfo city = cities.get(position);
        holder.name.setText(city.title);
        // The title is captured at bind time, and a recycled row gets a new handler when rebound;
        // the listener is read at tap time, and with none set the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCityClick(city.title);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }

    public interface OnCityClickListener {
        void onCityClick(String cityName);
    }
}
