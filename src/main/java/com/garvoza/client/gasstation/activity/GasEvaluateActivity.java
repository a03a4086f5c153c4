/*
 * Lets the user rate a gas station from 1 to 5 stars and write a review after paying. initData
 * reads the user's phone, name and photo from the app preferences and the station and order
 * details from intent extras. It then shows the station name and paid amount and starts the rating
 * at five stars. Tapping ensure passes the rating, the text and the stored values to the
 * presenter, which reports back through showMessage, showLoading and hideLoading.
 */
package com.garvoza.client.gasstation.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.R2;
import com.garvoza.client.gasstation.contract.GasReviewContract;
import com.garvoza.client.gasstation.model.GasReviewModelImpl;
import com.garvoza.client.gasstation.presenter.GasReviewPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;

/**
 * 加油评价
 */
public class GasEvaluateActivity extends MVPActivity<GasReviewPresenter, GasReviewModelImpl>
        implements GasReviewContract.ReviewView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv_station_name)
    TextView stationName;
    @BindView(R2.id.pay_money)
    TextView tvMoney;
    @BindView(R2.id.evaluation)
    RatingBar starBar;
    @BindView(R2.id.et_content)
    EditText etContent;

    /**
     * These fields are filled once in initData and read only in ensure, so ensure relies on
     * initData having run first.
     */
    private String phone;
    private String userName;
    private String userPhoto;
    private long gasId;
    private String gasName;
    private String serviceNo;
    private String orderNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gas_evaluate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.gas_confirm_order));
        SharedPreferences preferences = App.getAppPreferences();
        phone = preferences.getString("phone", null);
        // The phone is read encrypted from preferences and decrypted here. When the key is absent,
        // the default null is what gets passed to decrypt.
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        // The defaults are a single space, not null, so submitReview still receives non-null
        // strings when these keys are missing.
        userName = preferences.getString("user_name", " ");
        userPhoto = preferences.getString("user_photo", " ");

        // The gas id falls back to 0 when the extra is absent, and the three string extras are
        // null in that case.
        gasId = getIntent().getLongExtra("mGasId", 0);
        gasName = getIntent().getStringExtra("mGasName");
        serviceNo = getIntent().getStringExtra("mServiceNo");
        orderNum = getIntent().getStringExtra("mOrderNum");
        double realMoney = getIntent().getDoubleExtra("realMoney", 0);

        stationName.setText(gasName);
        // The "0.00" pattern asks for two decimal places, so a realMoney of 12.5 is meant to show
        // as 12.50.
        tvMoney.setText(MoneyFormatter.format(realMoney,"0.00"));
        // 初始五颗星
        starBar.setStarMark(5);
    }

    @OnClick(R2.id.ensure)
    void ensure() {
        // The rating is read when the button is clicked, so it is 5 unless the user changed the
        // stars. Empty review text is passed on unchanged.
        float starCount = starBar.getStarMark();
        String content = etContent.getText().toString();
        presenter.submitReview(gasId, gasName, orderNum, serviceNo, userName,
                phone, userPhoto, starCount, content);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showLoading() {
        // Delegates to the base activity's boolean overload of showLoading.
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }
}
