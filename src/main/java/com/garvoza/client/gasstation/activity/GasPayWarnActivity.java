/*
 * Shows a notice before payment with the station name, and keeps the station, grade and oil list
 * from its own Intent. Confirming starts GasPayActivity with the same extras plus isFar set to
 * true; GasPayActivity closes this screen once its discount data arrives. Choosing the other
 * option closes the station detail screen and this one.
 */
package com.garvoza.client.gasstation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.R2;
import com.garvoza.client.lib.app.ActivityStack;

import java.util.ArrayList;

/**
 * [告知界面]<br/>
 */
public class GasPayWarnActivity extends GeneralActivity {

    @BindView(R2.id.toolbar) Toolbar toolbar;

    @BindView(R2.id.tv_station_name) TextView name;

    private String gasNum;//油号
    private String gasName;//加油站名称
    private long gasId;//加油站id
    private String serviceNo;//加油站服务号

    private ArrayList<Parcelable> oilList;

    /**
     * The extras are forwarded under the same keys GasPayActivity reads; this screen stays open
     * until GasPayActivity closes it.
     */
    @OnClick(R2.id.ensure_pay) void ensurePay() {
        Intent intent = new Intent(this, GasPayActivity.class);
        intent.putExtra("isFar", true);
        intent.putParcelableArrayListExtra("oilList", oilList);
        intent.putExtra("selectGasNumber", gasNum);
        intent.putExtra("mGasId", gasId);
        intent.putExtra("mGasName", gasName);
        intent.putExtra("mServiceNo", serviceNo);
        startActivity(intent);
    }

    /**
     * Closes the station detail screen and this notice, leaving whatever was beneath them.
     */
    @OnClick(R2.id.re_pay) void rePay() {
        ActivityStack.getInstance().finishActivitiesOf(GasDetailActivity.class);
        finish();
    }

    @Override protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar,getString(R.string.gas_detail));

        // A missing station id becomes 0 and is forwarded unchanged.
        oilList = getIntent().getParcelableArrayListExtra("oilList");
        gasNum = getIntent().getStringExtra("selectGasNumber");
        gasId = getIntent().getLongExtra("mGasId", 0);
        gasName = getIntent().getStringExtra("mGasName");
        serviceNo = getIntent().getStringExtra("mServiceNo");
        name.setText(gasName);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_gas_pay_warn;
    }
}
