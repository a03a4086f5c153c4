/*
 * Shows one rule's text under a toolbar titled with the rent_rule2 string. The text comes from the
 * rules intent extra, which RuleActivity fills when a row is tapped.
 */
package com.garvoza.client.rentcar.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.rentcar.R;

public class Rule2Activity extends GeneralActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv)
    TextView tv;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_rule2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.rent_rule2));
        String rules = getIntent().getStringExtra("rules");
        tv.setText(rules);

    }



}
