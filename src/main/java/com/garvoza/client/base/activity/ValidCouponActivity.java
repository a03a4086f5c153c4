/*
 * Shows a list of coupons passed in as JSON and returns the chosen index. initData parses the
 * coupon_list extra, marks the coupon at coupon_index as selected, then hands the list to
 * CouponAdapter. A selection sets RESULT_OK with coupon_index and finishes.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.adapter.CouponAdapter;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.lib.http.GsonUtil;

import java.util.List;

/**
 * 有效优惠券
 */
public class ValidCouponActivity extends GeneralActivity {
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.rv_coupon) RecyclerView rvCoupon;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.choice_coupon));

        String couponData = getIntent().getStringExtra("coupon_list");
        // Defaults to 0, so without the extra the first coupon is marked.
        int markCoupon = getIntent().getIntExtra("coupon_index", 0);

        List<Coupon2> coupons = GsonUtil.parseToList(couponData, Coupon2[].class);
        // The index is checked against the list: with three coupons, index 2 marks the third,
        // while index 3 or -1 marks none instead of failing in get.
        if (coupons != null && !coupons.isEmpty() && markCoupon >= 0 && markCoupon < coupons.size()) {
            Coupon2 coupon = coupons.get(markCoupon);
            coupon.selected = true; //标记用户选择的coupon
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCoupon.setLayoutManager(layoutManager);
        // The adapter receives the parsed list as is, which may be null if parsing returned null.
        CouponAdapter adapter = new CouponAdapter(coupons);
        adapter.setOnCouponSelectListener(new CouponAdapter.OnCouponSelectListener() {
            @Override
            public void onCouponSelected(int markCoupon) {
                Intent data = new Intent();
                // The index comes from the adapter callback, so the result reflects the tapped
                // item, not the index passed in.
                data.putExtra("coupon_index", markCoupon);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        rvCoupon.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_valid_coupon;
    }
}
