/*
 * Shows a finished gas order's review as read-only text. initData reads a JSON string from the
 * "gasOrder" intent extra and parses it into a GasOrder with GsonUtil. It then fills the toolbar
 * title, station name, paid amount, star rating and review text from that order. The view fields
 * are the ones GasReviewActivity_ViewBinding assigns.
 */
package com.garvoza.client.gasstation.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.R2;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;

public class GasReviewActivity extends GeneralActivity {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.tv_station_name)
    TextView stationName; //加油站名称
    @BindView(R2.id.pay_money)
    TextView payMoney; //支付金额
    @BindView(R2.id.star)
    RatingBar starBar; //星级评价
    @BindView(R2.id.tv_remark)
    TextView tvRemark; //评价详情

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gas_review;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.gas_confirm_order)); //设置标题
        String json = getIntent().getStringExtra("gasOrder");
        GasOrder gasOrder = GsonUtil.parseJson(json, GasOrder.class);
        // A missing extra or unparsable JSON gives null here, so the screen shows an error toast
        // and closes. The return stops the gasOrder fields below from being read on a null
        // reference.
        if (gasOrder == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
        }

        stationName.setText(gasOrder.gsName);//加油站名称
        // The "0.00" pattern asks the formatter for two decimal places on the paid amount.
        payMoney.setText(MoneyFormatter.format(gasOrder.realMoney, "0.00")); //支付金额
        // The score is rounded to two decimals and then narrowed to float, because setStarMark
        // takes a float.
        starBar.setStarMark((float) MoneyFormatter.round(gasOrder.reviewScore, 2)); //星级评价
        tvRemark.setText(gasOrder.reviewContent); //评价详情
    }
}
