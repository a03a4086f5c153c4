/*
 * Shows a breakdown of an order's estimated fee from values passed in the Intent: a Budget
 * parcelable plus three extra amounts. Each extra amount is shown with the yuan suffix. When a
 * Budget is present, the total, start fee, mileage, travel time and explanatory text are filled
 * from it. Without a Budget the screen closes right away, and the exit button also just finishes
 * the activity.
 */
package com.garvoza.client.paotui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.paotui.R;

/**
 * 费用明细
 */
public class PTFeeDetailActivity extends GeneralActivity {

    @BindView(R.id.total)
    TextView tvTotal;
    @BindView(R.id.start_fee)
    TextView tvStartFee;
    @BindView(R.id.mileage_text)
    TextView mileageText;
    @BindView(R.id.mileage_fee)
    TextView tvMileageFee;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.time_fee)
    TextView tvTimeFee;
    @BindView(R.id.fee_explain)
    TextView tvFeeExplain;
    @BindView(R.id.tv_money1)
    TextView tvGoodsThanks;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_weight)
    TextView tvWeight;

    @OnClick(R.id.exit)
    void exit() {
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Budget budget = getIntent().getParcelableExtra("budget");
        // Each extra defaults to 0 when absent, so it adds nothing to the total.
        double goodsThanksMoney = getIntent().getDoubleExtra("goods_thanks_money", 0);
        double vouchered = getIntent().getDoubleExtra("vouchered", 0);
        double weightMoney = getIntent().getDoubleExtra("weight_money", 0);

        tvGoodsThanks.setText(MoneyFormatter.format(goodsThanksMoney, "0.00") + getString(R.string.yuan));
        tvValue.setText(MoneyFormatter.format(vouchered, "0.00") + getString(R.string.yuan));
        tvWeight.setText(MoneyFormatter.format(weightMoney, "0.00") + getString(R.string.yuan));

        // The three extra amounts are already written above, but a null budget still finishes the
        // screen.
        if (budget != null) {
            // The total adds the budget's money to the three extras, for example 20 + 3 + 0 + 2 =
            // 25. Unlike the other lines, it gets no yuan suffix.
            tvTotal.setText(MoneyFormatter.format(budget.money + goodsThanksMoney + vouchered + weightMoney, "0.00"));
            tvStartFee.setText(MoneyFormatter.format(budget.startPrice, "0.00") + getString(R.string.yuan));
            mileageText.setText(getString(R.string.estimate_mileage) + "(" + MoneyFormatter.format(budget.mileage, "0.00") + getString(R.string.mileage) + ")");
            tvMileageFee.setText(MoneyFormatter.format(budget.mileagePrice, "0.00") + getString(R.string.yuan));

            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.estimate_time)).append("(");

            // Below 60 the value is shown in minutes alone. From 60 on it is split by /60 and %60,
            // so an integer 135 reads as 2 hours and then 15 minutes.
            if (budget.travelTime < 60) {
                builder.append(budget.travelTime).append(getString(R.string.minute));
            } else {
                builder.append(budget.travelTime / 60).append(getString(R.string.hour)).append(budget.travelTime % 60).append(getString(R.string.minute));
            }

            builder.append(")");

            timeText.setText(builder.toString());
            tvTimeFee.setText(MoneyFormatter.format(budget.travelTimePrice, "0.00") + getString(R.string.yuan));
            tvFeeExplain.setText(budget.pay_detail);
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pt_activity_fee_detail;
    }
}
