/*
 * Lists the extra rental fee items, choosing each label and pricing rule by the fee's tag. Tags 1
 * and 5 are flat amounts. Tags 2 and 3 are daily prices multiplied by passDay. Tag 4 is also
 * daily, but its total is capped by RentData's cap fee. passDay is read from RentData at
 * construction or given by the caller, and only the constructors set it, so it is the multiplier
 * for every row. Amounts are formatted with two decimals behind a yuan sign.
 */
package com.garvoza.client.rentcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.entry.RentData;
import com.garvoza.client.rentcar.entry.RentFee;

import java.util.ArrayList;
import java.util.List;

public class RentFeeAdapter extends RecyclerView.Adapter {

    List<RentFee> fees = new ArrayList<>();
    /**
     * Number of rental days used as the multiplier for the daily fee tags.
     */
    private int passDay;

    public RentFeeAdapter(List<RentFee> fees) {
        // The caller's list is stored by reference. getItemCount treats a null list as empty.
        this.fees = fees;
        passDay = RentData.getInstance().getPassDay();
    }

    public RentFeeAdapter(List<RentFee> fees, int passDay) {
        this.fees = fees;
        this.passDay = passDay;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rent_item_fee_details, parent, false);
        return new FeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RentFee fee = fees.get(position);
        FeeViewHolder feeHolder = (FeeViewHolder) holder;
        // A tag outside 1 to 5 sets no text, so a recycled holder keeps whatever the previous item
        // showed.
        switch (fee.tag) {
            case 1:
                feeHolder.name.setText("儿童座椅费");
                feeHolder.detail.setText(null);
                feeHolder.total.setText("¥" + MoneyFormatter.format(fee.itemMoney, "0.00"));
                break;

            case 2:
                feeHolder.name.setText("配司机");
                // The "price x days" detail appears only when both values are positive. For
                // example, 30 per day over 3 days shows ¥30.00 x 3 with a total of ¥90.00. If
                // passDay is 0, the total is ¥0.00 and there is no detail.
                if (fee.itemMoney > 0 && passDay > 0) {
                    feeHolder.detail.setText("¥" + MoneyFormatter.format(fee.itemMoney, "0.00") + " x " + passDay);
                } else {
                    feeHolder.detail.setText(null);
                }
                feeHolder.total.setText("¥" + MoneyFormatter.format(fee.itemMoney * passDay, "0.00"));
                break;

            case 3:
                feeHolder.name.setText("GPS");
                if (fee.itemMoney > 0 && passDay > 0) {
                    feeHolder.detail.setText("¥" + MoneyFormatter.format(fee.itemMoney, "0.00") + " x " + passDay);
                } else {
                    feeHolder.detail.setText(null);
                }
                feeHolder.total.setText("¥" + MoneyFormatter.format(fee.itemMoney * passDay, "0.00"));
                break;

            case 4:
                feeHolder.name.setText("不计免赔");
                // the total is capped at the cap fee
                double maxFee = RentData.getInstance().getCapFee();
                // With 50 per day, 4 days and a cap of 150, 200 exceeds the cap, so the total
                // shows ¥150.00 with no detail. At 3 days, 150 does not exceed the cap, so ¥50.00
                // x 3 and ¥150.00 are shown.
                if (maxFee < fee.itemMoney * passDay) {
                    feeHolder.total.setText("¥" + MoneyFormatter.format(maxFee, "0.00"));
                    feeHolder.detail.setText(null);
                } else {
                    if (fee.itemMoney > 0 && passDay > 0) {
                        feeHolder.detail.setText("¥" + MoneyFormatter.format(fee.itemMoney, "0.00") + " x " + passDay);
                    } else {
                        feeHolder.detail.setText(null);
                    }
                    feeHolder.total.setText("¥" + MoneyFormatter.format(fee.itemMoney * passDay, "0.00"));
                }
                break;

            case 5:
                feeHolder.name.setText("你租车我加油");
                feeHolder.detail.setText(null);
                feeHolder.total.setText("¥" + MoneyFormatter.format(fee.itemMoney, "0.00"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return fees == null ? 0 : fees.size();
    }

    private class FeeViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView total;
        TextView detail;

        FeeViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.text_name);
            // The detail line goes into the tv_money view, and the total goes into tv_total.
            detail = (TextView) itemView.findViewById(R.id.tv_money);
            total = (TextView) itemView.findViewById(R.id.tv_total);
        }
    }

}
