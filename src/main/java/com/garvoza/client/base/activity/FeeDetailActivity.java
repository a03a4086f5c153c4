/*
 * Shows the fee breakdown of a Budget passed as the "budget" parcelable extra: total, start fee,
 * estimated mileage and its fee, estimated time and its fee, and a pay explanation. An extra title
 * and number row is shown only when both string extras are non-empty. Without a budget the screen
 * closes at once, and the exit button also closes it.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.lib.util.MoneyFormatter;

public class FeeDetailActivity extends GeneralActivity {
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
    @BindView(R.id.other_view1)
    View otherView1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Budget budget = getIntent().getParcelableExtra("budget");
        String title=getIntent().getStringExtra("budget_title");
        String num=getIntent().getStringExtra("budget_num");
        // Both extras must be non-empty; with only one of them the row stays in its layout-defined
        // visibility.
        if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(num)){
            otherView1.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvNum.setText(num);
        }
        if (budget != null) {
            // Each amount goes through MoneyFormatter with the "0.00" pattern; the total gets no
            // unit suffix, unlike the fee lines below.
            tvTotal.setText(MoneyFormatter.format(budget.money, "0.00"));
            tvStartFee.setText(MoneyFormatter.format(budget.startPrice, "0.00") + getString(R.string.yuan));
            mileageText.setText(getString(R.string.estimate_mileage) + "(" + MoneyFormatter.format(budget.mileage, "0.00") + getString(R.string.mileage) + ")");
            tvMileageFee.setText(MoneyFormatter.format(budget.mileagePrice, "0.00") + getString(R.string.yuan));
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.estimate_time)).append("(");
            // Values under 60 are shown as minutes alone; from 60 up they are split by 60, so 45
            // gives "45" plus the minute string and 135 gives "2" plus the hour string, "15" and
            // the minute string.
            if (budget.travelTime < 60) {
                sb.append(budget.travelTime).append(getString(R.string.minute));
            } else {
                sb.append(budget.travelTime / 60).append(getString(R.string.hour)).append(budget.travelTime % 60).append(getString(R.string.minute));
            }
            sb.append(")");
            timeText.setText(sb.toString());
            tvTimeFee.setText(MoneyFormatter.format(budget.travelTimePrice, "0.00") + getString(R.string.yuan));
            tvFeeExplain.setText(budget.pay_detail);
        } else {
            // Finishes when no budget was passed, even if the title row above was already filled
            // in.
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fee_detail;
    }

    @OnClick(R.id.exit)
    void exit() {
        finish();
    }
}
