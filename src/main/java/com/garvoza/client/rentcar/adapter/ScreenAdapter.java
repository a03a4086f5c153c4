/*
 * Single-choice list of screen options, each with a check icon. The selection lives in two places:
 * each RentScreen's isChecked flag and the adapter's selectedPosition. A click keeps the two in
 * step by unchecking the old entry before checking the new one, then reports the choice to
 * OnScreenSelectedListener and redraws the whole list. setData replaces the items and sets the
 * initial choice.
 */
package com.garvoza.client.rentcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentScreen;

import java.util.ArrayList;
import java.util.List;

public class ScreenAdapter extends RecyclerView.Adapter {

    private List<RentScreen> screens = new ArrayList<>();
    private int selectedPosition = -1;
    private OnScreenSelectedListener listener;

    public interface OnScreenSelectedListener{
        void onScreenSelected(RentScreen screen);
    }

    public void setData(List<RentScreen> screens, RentScreen initialScreen) {
        // A null or empty list leaves the current items and selection untouched.
        if(screens == null || screens.isEmpty()) return;

        this.screens.clear();
        this.screens.addAll(screens);

        //选中状态
        if (initialScreen == null) {
            selectedPosition = -1;
        } else {
            // indexOf matches with RentScreen.equals; if initialScreen is not in the list the
            // result is -1 and nothing is checked here.
            selectedPosition = this.screens.indexOf(initialScreen);
        }

        if (selectedPosition >= 0 && selectedPosition < this.screens.size()) {
            // isChecked flags on the other entries are not reset, so they keep whatever value the
            // caller's objects carry.
            this.screens.get(selectedPosition).isChecked = true;
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_select, parent, false);
        return new ScreenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final ScreenViewHolder holder = (ScreenViewHolder) viewHolder;

        final RentScreen screen = screens.get(position);

        holder.nameText.setText(screen.contentName);

        if (screen.isChecked) {
            holder.checkIcon.setImageResource(R.mipmap.rent_selected);
        } else {
            holder.checkIcon.setImageResource(R.mipmap.rent_select);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the item that is already checked does nothing and does not notify the
                // listener.
                if (screen.isChecked) {
                    return;
                }

                if (selectedPosition >= 0) {
                    screens.get(selectedPosition).isChecked = false;
                }

                // The position is read at click time from the holder, not from the bind-time
                // value.
                selectedPosition = holder.getAdapterPosition();
                screen.isChecked = true;

                if (listener != null) {
                    listener.onScreenSelected(screen);
                }

                // The whole list is refreshed so that both the old and new icons redraw.
                notifyDataSetChanged();
            }
        });
    }

    private class ScreenViewHolder extends RecyclerView.ViewHolder{

        private View rootView;
        private TextView nameText;
        private ImageView checkIcon;

        public ScreenViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            nameText = (TextView) rootView.findViewById(R.id.select_name);
            checkIcon = (ImageView) rootView.findViewById(R.id.select_gou);
        }
    }

    public void setOnScreenSelectedListener(OnScreenSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return screens.size();
    }
}
