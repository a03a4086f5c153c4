/*
 * Shows route lines, each row with start and end city and address and three prices labelled
 * pinche, baoche and jihuo. It overrides MoreAdapter's item hooks and reads items from its data
 * list. Taps on a row's three price areas or its title are reported to a RouteLineClickListener as
 * the row's adapter position and a type string. getCityLines returns the current items typed as
 * CityLine.
 */
package com.garvoza.client.zhuanxian.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvoza.client.lib.widget.more.MoreAdapter;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.CityLine;

import java.util.ArrayList;

public class RouteLineAdapter extends MoreAdapter {

    /**
     * These exact strings are what onLineClick receives as its type argument, so changing one
     * changes what every listener sees.
     */
    private static String TYPE_PINCHE = "pinche";
    private static String TYPE_BAOCHE = "baoche";
    private static String TYPE_JIHUO = "jihuo";

    /**
     * Click handlers are attached only if this is non-null when a row is bound. Those handlers
     * then read the field again at click time.
     */
    private RouteLineClickListener listener;

    /**
     * Builds a new list, so changes to it do not reach the adapter. Any item in data that is
     * not a CityLine throws ClassCastException here.
     */
    public ArrayList<CityLine> getCityLines() {

        ArrayList<CityLine> cityLines = new ArrayList<>();

        for (Object city : data) {
            cityLines.add((CityLine) city);
        }

        return cityLines;
    }

    public void setListener(RouteLineClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zx_item_routeline, parent, false);

        return new RouteLineViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        final RouteLineViewHolder viewHolder = (RouteLineViewHolder) holder;
        // Every item in data is assumed to be a CityLine.
        CityLine cityLine = (CityLine) data.get(position);

        String startCity = cityLine.startCity;
        String endCity = cityLine.endCity;

        String startAddress = cityLine.startAddress;
        String endAddress = cityLine.endAddress;

        // The raw fields go straight to setText, and TextView shows a null city or address as
        // empty text.
        viewHolder.startCityView.setText(startCity);
        viewHolder.endCityView.setText(endCity);

        viewHolder.startAddrView.setText(startAddress);
        viewHolder.endAddrView.setText(endAddress);

        // Prices are shown through String.valueOf with no formatting, so the text depends on the
        // field's type: 35 shows as "35" for an int but as "35.0" for a double.
        viewHolder.pincheMoneyView.setText(String.valueOf(cityLine.pincheMoney));
        viewHolder.baocheMoneyView.setText(String.valueOf(cityLine.baocheMoney));
        viewHolder.jihuoMoneyView.setText(String.valueOf(cityLine.jihuoMoney));

        // With no listener, rows are bound without handlers. A recycled holder keeps handlers from
        // an earlier bind, and those still call whatever listener is current when tapped.
        if (listener != null) {

            viewHolder.jihuoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // viewHolder.getAdapterPosition() is evaluated when the click happens, not when the row was
                    // bound.
                    listener.onLineClick(viewHolder.getAdapterPosition(), TYPE_JIHUO);
                }
            });

            viewHolder.pincheLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the row's position is pending, getAdapterPosition gives
                    // RecyclerView.NO_POSITION (-1), and that value is passed to the listener
                    // unchanged.
                    listener.onLineClick(viewHolder.getAdapterPosition(), TYPE_PINCHE);
                }
            });

            viewHolder.baocheLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLineClick(viewHolder.getAdapterPosition(), TYPE_BAOCHE);
                }
            });

            // tapping the title behaves like choosing the shared ride
            viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLineClick(viewHolder.getAdapterPosition(), TYPE_PINCHE);
                }
            });

        }

    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets text and click
     * handlers.
     */
    private class RouteLineViewHolder extends RecyclerView.ViewHolder{

        private TextView startCityView;
        private TextView endCityView;
        private TextView pincheMoneyView;
        private TextView baocheMoneyView;
        private TextView jihuoMoneyView;
        private LinearLayout pincheLayout;
        private LinearLayout baocheLayout;
        private LinearLayout jihuoLayout;
        private TextView startAddrView;
        private TextView endAddrView;
        private RelativeLayout titleLayout;

        public RouteLineViewHolder(View itemView) {
            super(itemView);

            startCityView = (TextView) itemView.findViewById(R.id.start_city);
            endCityView = (TextView) itemView.findViewById(R.id.end_city);

            pincheMoneyView = (TextView) itemView.findViewById(R.id.pinche_money);
            baocheMoneyView = (TextView) itemView.findViewById(R.id.baoche_money);
            jihuoMoneyView = (TextView) itemView.findViewById(R.id.jihuo_money);

            pincheLayout = (LinearLayout) itemView.findViewById(R.id.ll_pinche);
            baocheLayout = (LinearLayout) itemView.findViewById(R.id.ll_baoche);
            jihuoLayout = (LinearLayout) itemView.findViewById(R.id.ll_jihuo);

            startAddrView = (TextView) itemView.findViewById(R.id.start_addr);
            endAddrView = (TextView) itemView.findViewById(R.id.end_addr);

            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_title);
        }
    }

    /**
     * index is the tapped row's adapter position at click time, and type is one of the three TYPE
     * strings, with a title tap reporting TYPE_PINCHE.
     */
    public interface RouteLineClickListener{
        void onLineClick(int index, String type);
    }
}
