/*
 * Lists the user's coupons page by page and binds a new one from a code and a key. The base
 * CouponPresenter feeds the list through MoreListHelper. A second presenter, BindCouponPresenter,
 * is attached in initData and detached in onDestroy. Both contracts share showLoading and
 * showMessage. After a successful bind, both inputs are cleared and the list is reloaded from its
 * first page so the new coupon appears.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.adapter.CouponAdapter;
import com.garvoza.client.personal.contract.BindCouponContract;
import com.garvoza.client.personal.contract.CouponContract;
import com.garvoza.client.personal.entry.Coupon;
import com.garvoza.client.personal.model.BindCouponModel;
import com.garvoza.client.personal.model.CouponModel;
import com.garvoza.client.personal.presenter.BindCouponPresenter;
import com.garvoza.client.personal.presenter.CouponPresenter;

import java.util.List;

/**
 * 我的优惠券：分页列表，输入优惠码绑定新券
 */
public class CouponsActivity extends MVPActivity<CouponPresenter, CouponModel>
        implements CouponContract.CouponView, BindCouponContract.BindCouponView {

    private MoreListHelper listController;
    private BindCouponPresenter bindPresenter;
    private EditText etCode;
    private EditText etKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_coupon));
        etCode = (EditText) findViewById(R.id.et_coupon_code);
        etKey = (EditText) findViewById(R.id.et_coupon_key);
        // The bind presenter is a second presenter of this screen, attached by hand.
        bindPresenter = new BindCouponPresenter();
        // Attached before the bind button gets its listener, so bindCoupon always has its model
        // and view.
        bindPresenter.attach(new BindCouponModel(), this);
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etCode.getText().toString().trim();
                // Only the trimmed code is required; the key is sent even when it is empty.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(CouponsActivity.this, R.string.p_input_empty);
                    return;
                }
                bindPresenter.bindCoupon(code, etKey.getText().toString().trim());
            }
        });
        listController = new MoreListHelper(this, presenter,
                (MultiStateView) findViewById(R.id.stateView),
                (SwipeRefreshLayout) findViewById(R.id.refresh),
                (MoreRecyclerView) findViewById(R.id.more),
                new CouponAdapter(this));
    }

    @Override
    public void onLoadError(boolean isRefresh) {
        listController.onLoadError(isRefresh);
    }

    @Override
    public void onDataLoaded(List<Coupon> data, boolean hasMore, boolean isRefresh) {
        listController.onDataLoaded(data, hasMore, isRefresh);
    }

    /**
     * The contracts' no-argument showLoading maps onto the base class's version.
     */
    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void onSuccess() {
        etCode.setText(null);
        etKey.setText(null);
        // Calls refresh on the list presenter, not the bind presenter, so the list reloads and
        // shows the newly bound coupon.
        presenter.refresh();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    protected void onDestroy() {
        // The hand-attached presenter is detached before the base teardown.
        bindPresenter.detach();
        super.onDestroy();
    }
}
