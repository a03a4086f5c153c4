/*
 * Shows rental fees as labelled switches that turn each fee on or off. Toggling a switch writes
 * isOpen straight into the RentFee in the list passed to the constructor, then calls
 * OnFeeChangedListener so the caller can read getTotalFee or getOpenFees again. Since the list is
 * shared, the caller sees each switch change in its own objects too.
 */
package com.garvoza.client.rentcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garvoza.client.lib.widget.switchButton.SwitchButton;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentFee;
import com.garvoza.client.rentcar.calendar.RentUtils;

import java.util.ArrayList;
import java.util.List;

public class FeeSwitchAdapter extends RecyclerView.Adapter {

    private List<RentFee> fees;
    private OnFeeChangedListener listener;
    private int passDay;

    public interface OnFeeChangedListener {
        void onFeeChanged();
    }

    public FeeSwitchAdapter(List<RentFee> fees) {
        this.fees = fees;
        this.passDay = RentData.getInstance().getPassDay();
    }

    /**
     * 所有的费用
     */
    public double getTotalFee() {
        // The sum is left to RentUtils.totalFee over the whole list held here.
        return RentUtils.totalFee(fees);
    }

    /**
     * 打开的费用
     */
    public ArrayList<RentFee> getOpenFees() {
        // Each call returns a new list holding the same RentFee objects in their original order; a
        // null fee list gives an empty list.
        ArrayList<RentFee> list = new ArrayList<>();

        if (fees == null) {
            return list;
        }

        for (RentFee fee : fees) {
            if (fee.isOpen) {
                list.add(fee);
            }
        }

        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_switch, parent, false);
        return new SwitchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        SwitchViewHolder holder = (SwitchViewHolder) holder1;

        final RentFee fee = fees.get(position);

        holder.label.setText(fee.showText);
        // The old listener is detached before setChecked, so restoring a recycled switch does not
        // fire the previous row's callback and overwrite that row's fee.
        holder.feeSwitch.setOnCheckedChangeListener(null);
        holder.feeSwitch.setChecked(fee.isOpen);

        // Each bind installs a listener tied to this row's fee, replacing the one from the
        // switch's earlier row.
        holder.feeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fee.isOpen = isChecked;

                if (listener != null) {
                    listener.onFeeChanged();
                }
            }
        });

    }

    public void setOnFeeChangedListener(OnFeeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return fees == null ? 0 : fees.size();
    }

    private class SwitchViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        SwitchButton feeSwitch;

        SwitchViewHolder(View view) {
            super(view);
            label = ((TextView) view.findViewById(R.id.tv_text));
            feeSwitch = (SwitchButton) view.findViewById(R.id.fee_switch);
        }
    }
}
