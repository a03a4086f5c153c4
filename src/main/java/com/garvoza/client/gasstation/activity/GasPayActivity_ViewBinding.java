/*
 * Connects GasPayActivity to its layout: each view is looked up by id and stored in the matching
 * field, and three clickable views get listeners that call selectCoupon, ensurePay and selectOil.
 * The required lookups fail when a view is missing from the layout, and the text in each call
 * names the field or method for that error. unbind reverses this by clearing the fields, then
 * removing and dropping the listeners. The activity is held from construction until unbind, and
 * unbind may run only once.
 */
package com.garvoza.client.gasstation.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.gasstation.R;

public class GasPayActivity_ViewBinding implements Unbinder {
    private GasPayActivity target;

    /**
     * Only views with click handlers are kept here, so unbind can detach their listeners.
     */
    private View viewTvCoupon;
    private View viewEnsurePay;
    private View viewOilNo;

    public GasPayActivity_ViewBinding(final GasPayActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
        target.rvOil = Utils.findRequiredViewAsType(source, R.id.rv_oil, "field 'rvOil'", RecyclerView.class);
        // The coupon label is both a field and a click target, so it is looked up once and then
        // cast for the field.
        viewTvCoupon = Utils.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon' and method 'selectCoupon'");
        target.tvCoupon = Utils.castView(viewTvCoupon, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        // The debouncing listener ignores rapid repeat taps, so selectCoupon does not toggle twice
        // from a double tap.
        viewTvCoupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectCoupon();
            }
        });
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
        target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", RadioButton.class);
        target.payDiscount = Utils.findRequiredViewAsType(source, R.id.pay_discount, "field 'payDiscount'", TextView.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rgPay'", RadioGroup.class);
        target.rbWx = Utils.findRequiredViewAsType(source, R.id.wx, "field 'rbWx'", RadioButton.class);
        target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'rbAlipay'", RadioButton.class);
        target.rbUnionPay = Utils.findRequiredViewAsType(source, R.id.union_pay, "field 'rbUnionPay'", RadioButton.class);
        target.rbBest = Utils.findRequiredViewAsType(source, R.id.best_pay, "field 'rbBest'", RadioButton.class);
        target.compressorGun = Utils.findRequiredViewAsType(source, R.id.compressorGun, "field 'compressorGun'", EditText.class);
        target.stationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'stationName'", TextView.class);
        // The confirm button and the oil selector have no field; only their listeners are kept.
        viewEnsurePay = Utils.findRequiredView(source, R.id.ensure_pay, "method 'ensurePay'");
        // Debouncing also keeps a double tap from opening two confirmation dialogs.
        viewEnsurePay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ensurePay();
            }
        });
        viewOilNo = Utils.findRequiredView(source, R.id.oil_no, "method 'selectOil'");
        viewOilNo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectOil();
            }
        });
    }

    @Override
    public void unbind() {
        GasPayActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvCoupon = null;
        target.rvOil = null;
        target.tvCoupon = null;
        target.tvNo = null;
        target.balance = null;
        target.payDiscount = null;
        target.etMoney = null;
        target.tvMoney = null;
        target.rgPay = null;
        target.rbWx = null;
        target.rbAlipay = null;
        target.rbUnionPay = null;
        target.rbBest = null;
        target.compressorGun = null;
        target.stationName = null;

        // Listeners are removed before the views are dropped, so a late click cannot call into the
        // cleared activity.
        viewTvCoupon.setOnClickListener(null);
        viewTvCoupon = null;
        viewEnsurePay.setOnClickListener(null);
        viewEnsurePay = null;
        viewOilNo.setOnClickListener(null);
        viewOilNo = null;
    }
}
