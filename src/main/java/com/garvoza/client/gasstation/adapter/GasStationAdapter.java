/*
 * Binds gas station rows from the list MoreAdapter holds in data. Each row shows the name, the
 * privilege and vip badges, the first listed price with its discount text, and a
 * distance-plus-address line. Row taps go to an optional OnStationClickListener.
 */
package com.garvoza.client.gasstation.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.more.MoreAdapter;

import java.util.List;

public class GasStationAdapter extends MoreAdapter {
    /**
     * Read when a row is tapped, not when it is bound, so setting it later still reaches rows
     * already on screen.
     */
    private OnStationClickListener listener;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gas_station, parent, false);
        return new StationViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        StationViewHolder stationHolder = (StationViewHolder) holder;
        final GasStation station = (GasStation) data.get(position);
        stationHolder.stationNameText.setText(station.name);
        // Each optional badge is set to VISIBLE or GONE on every bind, because holders are
        // recycled and would otherwise keep the last station's state.
        if(station.privilege) {
            stationHolder.privilegeText.setVisibility(View.VISIBLE);
        }else {
            stationHolder.privilegeText.setVisibility(View.GONE);
        }
        List<GasStation.Price> priceList = station.priceList;
        // With no prices the row shows "¥ 0" and hides the discount; otherwise only the first
        // entry of priceList is shown, formatted with pattern 0.00.
        if(priceList == null || priceList.isEmpty()) {
            stationHolder.gasPriceText.setText("¥ 0");
            stationHolder.discountText.setVisibility(View.GONE);
        }else {
            GasStation.Price price = priceList.get(0);
            stationHolder.gasPriceText.setText("¥ " + MoneyFormatter.format(price.price, "0.00"));
            // TextUtils.isEmpty treats null and "" alike, so either one hides the discount label.
            if(!TextUtils.isEmpty(price.straightDown)) {
                stationHolder.discountText.setVisibility(View.VISIBLE);
                stationHolder.discountText.setText(price.straightDown);
            }else {
                stationHolder.discountText.setVisibility(View.GONE);
            }
        }
        if(station.vip) {
            stationHolder.vipText.setVisibility(View.VISIBLE);
        }else {
            stationHolder.vipText.setVisibility(View.GONE);
        }
        // No separator goes between county and address: distanceStr 1.5km, county North and
        // address 12 Road give "1.5km,North12 Road".
        stationHolder.distanceText.setText(station.distanceStr + "," + station.county + station.address);
        stationHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap does nothing.
                if(listener != null) {
                    listener.onStationClick(station);
                }
            }
        });
    }

    private class StationViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView stationNameText;
        private TextView privilegeText;
        private TextView gasPriceText;
        private TextView discountText;
        private TextView vipText;
        private TextView distanceText;

        StationViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            stationNameText = rootView.findViewById(R.id.station_name);
            privilegeText = rootView.findViewById(R.id.tv_privilege);
            gasPriceText = rootView.findViewById(R.id.gas_price);
            discountText = rootView.findViewById(R.id.gas_discount);
            vipText = rootView.findViewById(R.id.tv_vip);
            distanceText = rootView.findViewById(R.id.tv_distance);
        }
    }

    public void setOnStationClickListener(OnStationClickListener listener) {
        this.listener = listener;
    }

    public interface OnStationClickListener {
        void onStationClick(GasStation station);
    }
}
