/*
 * Shows a bottom sheet with two wheels, city and address, built from CityLine routes, and passes
 * the confirmed pair to an OnSelectedListener. Callers construct it, call setSelection, then call
 * show; setSelection is what installs the wheel adapters, so it must come first. With isStart
 * true, the wheels list only the far ends of lines that touch the given city and address.
 * Otherwise they list every endpoint. Turning the city wheel refills the shared addressNames list
 * in place, and the address adapter reads that list directly.
 */
package com.garvoza.client.zhuanxian.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.widget.wheelView.adapters.WheelTextAdapter;
import com.garvoza.client.lib.widget.wheelView.config.WheelConfig;
import com.garvoza.client.lib.widget.wheelView.wheel.OnWheelChangedListener;
import com.garvoza.client.lib.widget.wheelView.wheel.WheelView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.entry.CityLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点和终点线路选择
 */

public class LinePickerDialog implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Every route handed to the constructor, copied into this list so that later changes to the
     * caller's list do not reach it.
     */
    private List<CityLine> allLines = new ArrayList<>();
    /**
     * Lines that have one end at the chosen start point; only a start-mode setSelection fills this
     * list.
     */
    private List<CityLine> filteredLines = new ArrayList<>();
    /**
     * City names in wheel order. The city adapter holds this same list object, so it is cleared
     * and refilled, never replaced.
     */
    private List<String> cityNames = new ArrayList<>();
    /**
     * Address names for the current city, shared with addressAdapter in the same way, which lets
     * onChanged update the wheel by refilling the list.
     */
    private List<String> addressNames = new ArrayList<>();
    private Context context;
    private WheelView cityWheel, addressWheel;
    private ListWheelAdapter addressAdapter;
    private View contentView;
    private BottomSheetDialog dialog;
    private OnSelectedListener listener;
    /**
     * The endpoint from the last start-mode setSelection; loadAddressNamesFiltered uses it to tell
     * which end of a line is the known one.
     */
    private String startCity,startAddress;
    /**
     * Decides whether a city-wheel change reloads addresses from the filtered lines or from all
     * lines.
     */
    private boolean fromStart;

    /**
     * A null or empty list leaves allLines empty, so both wheels stay empty and confirm reports
     * nothing.
     */
    public LinePickerDialog(Context context, List<CityLine> lines) {
        this.context = context;
        if (lines != null && !lines.isEmpty()) {
            allLines.addAll(lines);
        }
        initView(context);
    }

    /**
     * Only the city wheel gets a change listener, because only a city change alters the other
     * wheel's contents.
     */
    @SuppressLint("InflateParams")
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.zx_dialog_line_picker, null);
        View cancelView = contentView.findViewById(R.id.btn_cancel);
        View okView = contentView.findViewById(R.id.btn_confirm);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        cityWheel = (WheelView) contentView.findViewById(R.id.city);
        addressWheel = (WheelView) contentView.findViewById(R.id.address);
        cityWheel.addChangingListener(this);

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (contentView != null && dialog != null) {
            // BottomSheetDialog wraps the content in a parent that carries the bottom-sheet
            // behavior, so the behavior is looked up on the parent that setContentView in initView
            // created.
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(((View) contentView.getParent()));
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // Not hideable, so dragging down cannot hide the sheet; a button press or a touch
            // outside still dismisses it.
            behavior.setHideable(false);
            dialog.show();
        }
    }

    /**
     * Fills both wheels for the given endpoint and returns this so that calls can be chained
     * before show.
     */
    public LinePickerDialog setSelection(String city, String address, boolean isStart) {

        this.fromStart = isStart;
        int selCityIndex = 0, selAddrIndex = 0;
        if (isStart) {
            this.startCity = city;
            this.startAddress = address;
            // Rebuilt on each start-mode call, so lines from an earlier selection do not carry
            // over.
            filteredLines.clear();
            for (CityLine line : allLines) {
                // Keeps lines whose start or end matches the city and address pair; because &&
                // binds tighter than ||, each pair is matched as a unit.
                if (line.startCity.equals(city) && line.startAddress.equals(address) || line.endCity.equals(city) && line.endAddress.equals(address)) {
                    filteredLines.add(line);
                }
            }
            // Example: with lines X/a to Y/b and Y/c to X/a and a selection of X/a, cityNames
            // becomes [Y], and the addresses for Y become [b, c].
            loadCityNamesFiltered(city, address);
            // The address list follows the first city, which matches the index 0 that this branch
            // selects on both wheels.
            loadAddressNamesFiltered(cityNames.isEmpty() ? null : cityNames.get(0));
        } else {
            loadCityNames();
            // A city that is not in the list falls back to index 0 instead of -1.
            selCityIndex = Math.max(cityNames.indexOf(city), 0);
            loadAddressNames(cityNames.isEmpty() ? null : cityNames.get(selCityIndex));
            selAddrIndex = addressNames.indexOf(address);
        }
        // New adapters are built on every call, and they wrap the cityNames and addressNames
        // fields themselves.
        setupCityWheel(context, cityNames, selCityIndex);
        setupAddressWheel(context, addressNames, selAddrIndex);

        return this;
    }

    private void setupCityWheel(Context context, List<String> list, int selectedIndex) {
        WheelConfig config = new WheelConfig();
        config.textSize = 16;
        ListWheelAdapter adapter = new ListWheelAdapter(context, list);
        adapter.setConfig(config);
        cityWheel.setViewAdapter(adapter);
        cityWheel.setCyclic(false);
        cityWheel.setCurrentItem(selectedIndex);
    }

    private void setupAddressWheel(Context context, List<String> list, int selectedIndex) {
        WheelConfig config = new WheelConfig();
        config.textSize = 16;
        addressAdapter = new ListWheelAdapter(context, list);
        addressAdapter.setConfig(config);
        addressWheel.setViewAdapter(addressAdapter);
        addressWheel.setCyclic(false);
        addressWheel.setCurrentItem(selectedIndex);
    }

    /**
     * Gathers each distinct start and end city across all lines in the order first seen.
     */
    private void loadCityNames() {

        cityNames.clear();
        for (CityLine line : allLines) {
            if (!cityNames.contains(line.startCity)) {
                cityNames.add(line.startCity);
            }
            if (!cityNames.contains(line.endCity)) {
                cityNames.add(line.endCity);
            }
        }
    }

    /**
     * Lists the distinct addresses at either end of any line whose city at that end equals city; a
     * null city matches nothing.
     */
    private void loadAddressNames(String city) {

        addressNames.clear();
        for (CityLine line : allLines) {
            if (!addressNames.contains(line.startAddress) && line.startCity.equals(city)) {
                addressNames.add(line.startAddress);
            }
            if (!addressNames.contains(line.endAddress) && line.endCity.equals(city)) {
                addressNames.add(line.endAddress);
            }
        }
    }

    /**
     * For each filtered line, takes the end opposite the remembered start point and keeps its
     * address when that end's city equals city.
     */
    private void loadAddressNamesFiltered(String city) {

        addressNames.clear();
        for (CityLine line : filteredLines) {
            if (line.startCity.equals(startCity) && line.startAddress.equals(startAddress)) {
                if (!addressNames.contains(line.endAddress) && line.endCity.equals(city)) {
                    addressNames.add(line.endAddress);
                }
            } else {
                if (!addressNames.contains(line.startAddress) && line.startCity.equals(city)) {
                    addressNames.add(line.startAddress);
                }
            }
        }
    }

    /**
     * Collects the city at the far end of each filtered line, meaning the end that does not match
     * the given city and address, with no duplicates.
     */
    private void loadCityNamesFiltered(String city, String address) {

        cityNames.clear();
        for (CityLine line : filteredLines) {
            if (line.startCity.equals(city) && line.startAddress.equals(address)) {
                if (!cityNames.contains(line.endCity)) {
                    cityNames.add(line.endCity);
                }
            } else {
                if (!cityNames.contains(line.startCity)) {
                    cityNames.add(line.startCity);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            int addrIndex = addressWheel.getCurrentItem();
            int cityIndex = cityWheel.getCurrentItem();
            // Reports only when both wheel positions fall inside their lists, which guards against
            // empty wheels.
            if (addrIndex >= 0 && addrIndex < addressNames.size() && cityIndex >= 0 && cityIndex < cityNames.size()) {
                String address = addressNames.get(addrIndex);
                String city = cityNames.get(cityIndex);
                Logger.log("LinePickerDialog", city + "---" + address);
                if (this.listener != null && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(city)) {
                    listener.onSelected(city, address);
                }
            }
        }

        // Runs for cancel and confirm alike, so the sheet closes whether or not a selection was
        // reported.
        dismissDialog();
    }

    public LinePickerDialog setListener(OnSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel.getId() == R.id.city) {
            if (fromStart) {
                // newValue indexes cityNames directly, so the city wheel must only move within
                // that list.
                loadAddressNamesFiltered(cityNames.get(newValue));
            } else {
                loadAddressNames(cityNames.get(newValue));
            }

            if (addressAdapter != null) {
                // The adapter holds the addressNames list that was just refilled, so notifying it
                // is enough to redraw with the new entries.
                addressAdapter.notifyDataChanged();
            }
            // Resets to the first address because the old index may point past the end of a
            // shorter new list.
            addressWheel.setCurrentItem(0);
        }
    }

    /**
     * A text adapter over a list reference that it does not copy, so the owner's clear and refill
     * show through.
     */
    private class ListWheelAdapter extends WheelTextAdapter {
        private List<String> items;

        ListWheelAdapter(Context context, List<String> items) {
            super(context);
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An index outside the list gives null text instead of throwing.
            if (index < 0 || index >= getItemsCount() || items == null) {
                return null;
            }
            return items.get(index);
        }
    }

    public interface OnSelectedListener {
        void onSelected(String city, String address);
    }
}
