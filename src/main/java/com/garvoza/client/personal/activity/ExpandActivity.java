/*
 * Member promotion screen. Once its views are bound, it asks the presenter for the data. The
 * presenter answers through showExpandData, which fills three labelled lines: the link, the head
 * count and the reward. The toast and the loading hooks complete the view contract that the
 * presenter calls into.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.ExpandContract;
import com.garvoza.client.personal.entry.ExpandData;
import com.garvoza.client.personal.model.ExpandModel;
import com.garvoza.client.personal.presenter.ExpandPresenter;

/**
 * 我的推广：推广链接、推广人数和奖励
 */
public class ExpandActivity extends MVPActivity<ExpandPresenter, ExpandModel>
        implements ExpandContract.ExpandView {

    /**
     * Filled only by showExpandData; each line is the label string, a full-width colon, then the
     * value.
     */
    private TextView tvUrl;
    private TextView tvCount;
    private TextView tvMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expand;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_expand));
        tvUrl = (TextView) findViewById(R.id.expand_url);
        tvCount = (TextView) findViewById(R.id.expand_count);
        // The views are looked up before the load starts, because showExpandData writes to all
        // three.
        tvMoney = (TextView) findViewById(R.id.expand_money);
        presenter.loadExpandData();
    }

    @Override
    public void showExpandData(ExpandData expandData) {
        // The presenter hands on a null answer as it is.
        if (expandData == null) {
            return;
        }
        tvUrl.setText(getString(R.string.p_expand_url) + "：" + expandData.qrCodeUrl);
        tvCount.setText(getString(R.string.p_expand_count) + "：" + expandData.expandCount);
        // The reward goes through MoneyFormatter.format, and the currency unit string is put after
        // it.
        tvMoney.setText(getString(R.string.p_expand_money) + "：" + MoneyFormatter.format(expandData.expandMoney) + getString(R.string.yuan));
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showMessage(String message) {
        // Used by the presenter to report messages such as load errors.
        ToastUtil.show(this, message);
    }
}
