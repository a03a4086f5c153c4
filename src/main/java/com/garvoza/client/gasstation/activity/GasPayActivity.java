/*
 * Runs the fuel payment screen: it reads the station, its fuel grades and the chosen grade from
 * the launching Intent, asks the presenter for the station's discount, balance and coupons, and
 * shows the price after savings as the user types an amount. initData must run first, because it
 * wires the adapters, the amount watcher and the payment radio group, and its final loadDiscount
 * call leads to showDiscount. refreshPrice is the one place that turns the amount, the station
 * discount and the chosen coupon into the savings and payable text; ensurePay later reads that
 * text back. The presenter reports the order through showPayInfo, and handlePayResult handles
 * outcomes returned through onActivityResult.
 */
package com.garvoza.client.gasstation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.R2;
import com.garvoza.client.gasstation.adapter.CouponAdapter;
import com.garvoza.client.gasstation.adapter.FiltrateAdapter;
import com.garvoza.client.gasstation.contract.GasPayContract;
import com.garvoza.client.gasstation.entry.FiltrateData;
import com.garvoza.client.gasstation.entry.GasDiscount;
import com.garvoza.client.gasstation.entry.OilData;
import com.garvoza.client.gasstation.model.GasPayModelImpl;
import com.garvoza.client.gasstation.presenter.GasPayPresenter;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * [加油支付]<br/>
 */
public class GasPayActivity extends MVPActivity<GasPayPresenter, GasPayModelImpl>
                implements RadioGroup.OnCheckedChangeListener, CouponAdapter.OnCouponSelectListener,
                        FiltrateAdapter.OnFiltrateSelectListener, GasPayContract.PayView {

    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.rv_coupon) RecyclerView rvCoupon;
    @BindView(R2.id.rv_oil) RecyclerView rvOil;
    @BindView(R2.id.tv_coupon) TextView tvCoupon;
    @BindView(R2.id.tv_no) TextView tvNo;
    @BindView(R2.id.balance) RadioButton balance;
    @BindView(R2.id.pay_discount) TextView payDiscount;
    @BindView(R2.id.et_money) EditText etMoney;
    @BindView(R2.id.tv_money) TextView tvMoney;
    @BindView(R2.id.rg_pay) RadioGroup rgPay;
    @BindView(R2.id.wx) RadioButton rbWx;
    @BindView(R2.id.alipay) RadioButton rbAlipay;
    @BindView(R2.id.union_pay) RadioButton rbUnionPay;
    @BindView(R2.id.best_pay) RadioButton rbBest;
    @BindView(R2.id.compressorGun) EditText compressorGun;
    @BindView(R2.id.tv_station_name) TextView stationName;

    private String gasName;//加油站名称
    private long gasId;//加油站id
    private String serviceNo;//加油站服务号

    /**
     * Upper limit for the typed amount; the text watcher replaces any larger value with this one.
     */
    private double maxMoney = 999.99d;//最大支付金额
    private double balanceAmount;//余额
    /**
     * 0 is balance, 1 WeChat, 2 Alipay, 3 UnionPay, 4 best_pay, set by onCheckedChanged; it stays
     * 0 until a button is checked, and ensurePay uses it both for the balance check and to choose
     * the presenter call.
     */
    private int payType;//支付方式
    /**
     * Station discount on a 0–10 scale from showDiscount; refreshPrice applies it only when it is
     * strictly between 0 and 10.
     */
    private double discount;//折扣
    private String gasNum;//油号
    private List<FiltrateData> oilList = new ArrayList<>();//油号列表
    private CouponAdapter couponAdapter;
    /**
     * Cleared by refreshPrice when the station discount saves more than a rate coupon, so
     * ensurePay sends no coupon id in that case.
     */
    private boolean couponApplied;
    private Coupon2 coupon;

    /**
     * Does nothing while there are no coupons; otherwise it toggles the coupon list and hides the
     * oil list, so at most one list is open.
     */
    @OnClick(R2.id.tv_coupon) void selectCoupon() {
        if (couponAdapter.isEmpty()) return;
        if (rvCoupon.getVisibility() != View.VISIBLE) {
            rvCoupon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_in));
            rvCoupon.setVisibility(View.VISIBLE);
            rvOil.setVisibility(View.GONE);
        } else {
            rvCoupon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            rvCoupon.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.ensure_pay) void ensurePay() {
        // Empty text parses to 0, so the emptiness check below is what gives the "enter an amount"
        // message rather than the minimum-amount one.
        final double money = parseMoney(etMoney.getText().toString());
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            ToastUtil.show(this, R.string.gas_input);
            return;
        }
        // Amounts below 20 are rejected before any price is checked.
        if (money < 20) {
            ToastUtil.show(this, R.string.gas_min_money);
            return;
        }
        // The payable sum is read back from the label that refreshPrice fills, and pMoney is the
        // total saving, e.g. 100 typed with 85.00 shown gives 15.
        final double realMoney = parseMoney(tvMoney.getText().toString());
        final double pMoney = money - realMoney;
        // The balance limit applies only to balance payment; other methods are not checked against
        // it.
        if (realMoney > balanceAmount && payType == 0) {
            ToastUtil.show(this, R.string.gas_balance);
            return;
        }
        // No coupon is sent as null, so the field is left out.
        final Long couponId;
        if (coupon != null && couponApplied) {
            couponId = coupon.couponId;
        } else {
            couponId = null;
        }

        // Nothing is sent until the user confirms; a negative click just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ensure);
        builder.setMessage(R.string.gas_pay_ensure);
        builder.setNegativeButton(R.string.gas_cancel, null)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        // The pump number is read from its field at confirm time, not when the
                        // button was pressed.
                        switch (payType) {
                            case 0:
                                presenter.createOrder(gasId, gasNum, compressorGun.getText().toString(), money, realMoney, pMoney, couponId);
                                break;
                            case 1:
                                presenter.payWithParams(gasId, gasNum, compressorGun.getText().toString(), money, realMoney, pMoney, couponId);
                                break;
                            case 2:
                                presenter.payWithSdk(gasId, gasNum, compressorGun.getText().toString(), money, realMoney, pMoney, couponId);
                                break;
                            case 3:
                                presenter.payWithAlipay(gasId, gasNum, compressorGun.getText().toString(), money, realMoney, pMoney, couponId);
                                break;
                            case 4:
                                presenter.payWithUnionPay(gasId, gasNum, compressorGun.getText().toString(), money, realMoney, pMoney, couponId);
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Toggles the oil grade list and hides the coupon list when opening it.
     */
    @OnClick(R2.id.oil_no) void selectOil() {
        if (rvOil.getVisibility() != View.VISIBLE) {
            rvOil.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_in));
            rvOil.setVisibility(View.VISIBLE);
            rvCoupon.setVisibility(View.GONE);
        } else {
            rvOil.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            rvOil.setVisibility(View.GONE);
        }
    }

    @Override protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar,getString(R.string.gas_confirm_order));
        presenter.setActivity(this);

        // Each payment method is hidden unless its preference flag is true; a missing key counts
        // as false.
        SharedPreferences sp = App.getAppPreferences();
        boolean alipayEnable = sp.getBoolean("aliPay",false);
        boolean wxPayEnable = sp.getBoolean("wxPay",false);
        boolean unionPayEnable = sp.getBoolean("unionPay",false);
        boolean bestPayEnable = sp.getBoolean("bestpay",false);

        if (!alipayEnable){
            rbAlipay.setVisibility(View.GONE);
        }
        if(!wxPayEnable){
            rbWx.setVisibility(View.GONE);
        }
        if (!unionPayEnable){
            rbUnionPay.setVisibility(View.GONE);
        }

        if (!bestPayEnable){
            rbBest.setVisibility(View.GONE);
        }

        // Each grade from the caller becomes a list entry, and the one equal to the preselected
        // grade is marked selected; a missing list leaves the oil list empty.
        ArrayList<OilData> oilDatas = getIntent().getParcelableArrayListExtra("oilList");
        gasNum = getIntent().getStringExtra("selectGasNumber");
        if (oilDatas != null) {
            for (OilData oilData : oilDatas) {
                FiltrateData fdata = new FiltrateData();
                fdata.name = oilData.gasNum;
                if (TextUtils.equals(fdata.name,gasNum)) {
                    fdata.selected = true;
                }
                oilList.add(fdata);
            }
        }

        // A missing station id becomes 0 and is still passed to loadDiscount below.
        gasId = getIntent().getLongExtra("mGasId", 0);
        gasName = getIntent().getStringExtra("mGasName");
        serviceNo = getIntent().getStringExtra("mServiceNo");
        tvNo.setText(gasNum);
        stationName.setText(gasName);
        // Each RecyclerView needs its own layout manager, so a fresh one is made for the coupon
        // list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        rvOil.setLayoutManager(layoutManager);
        FiltrateAdapter oilAdapter = new FiltrateAdapter();
        oilAdapter.setOnSelectListener(this);
        rvOil.setAdapter(oilAdapter);
        oilAdapter.setFiltrates(oilList);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        rvCoupon.setLayoutManager(layoutManager);
        couponAdapter = new CouponAdapter(this);
        rvCoupon.setAdapter(couponAdapter);
        couponAdapter.setOnSelectListener(this);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Screens the typed amount: text starting with '.' or '0' is cleared, more than two
            // decimals are cut, e.g. "12.345" becomes "12.34", and values above maxMoney become
            // 999.99. A correction is written back with setText, which calls this method again
            // with the fixed text, and that pass reaches the refresh branch; the cursor is then
            // moved to the end. Only acceptable text refreshes the price directly, and empty text
            // refreshes it with 0.
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)) {
                    refreshPrice(parseMoney(charSequence), discount, coupon);
                } else {
                    CharSequence temp = charSequence;
                    if(temp.toString().startsWith(".") || temp.toString().startsWith("0")){
                        temp = "";
                    } else if(temp.toString().startsWith("0") && temp.toString().trim().length() > 1 && !temp.toString().substring(1, 2).equals(".")){
                        temp = temp.subSequence(1, 2);
                    } else if(temp.toString().contains(".") && temp.toString().length() - 1 - temp.toString().indexOf(".") > 2){
                        temp = temp.toString().subSequence(0, temp.toString().indexOf(".") + 2 + 1);
                    } else if(parseMoney(temp) > maxMoney){
                        temp = String.valueOf(maxMoney);
                    } else{
                        refreshPrice(parseMoney(charSequence), discount, coupon);
                        return;
                    }
                    etMoney.setText(temp);
                    etMoney.setSelection(temp.length());
                }
            }

            @Override public void afterTextChanged(Editable editable) {

            }
        });
        rgPay.setOnCheckedChangeListener(this);
        // The discount, balance and coupons arrive later in showDiscount.
        presenter.loadDiscount(gasId);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_gas_pay;
    }

    /**
     * Picking the grade already chosen does nothing and leaves the list open; a new grade updates
     * the label with its prefix and closes the list.
     */
    @Override public void onFiltrateSelected(FiltrateData fdata) {
        if (!TextUtils.equals(fdata.name,gasNum)) {
            tvNo.setText(getString(R.string.gas_no) + fdata.name);
            gasNum = fdata.name;
            rvOil.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            rvOil.setVisibility(View.GONE);
        }
    }

    @Override public void showMessage(String messageNo) {
        ToastUtil.show(this,messageNo);
    }

    /**
     * Null data ends the screen, since no balance or discount can be shown. Otherwise it closes
     * any open GasPayWarnActivity, stores balance and discount, and preselects and applies the
     * first coupon before passing the list to the adapter.
     */
    @Override public void showDiscount(GasDiscount data) {
        if (data == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
        }
        ActivityStack.getInstance().finishActivitiesOf(GasPayWarnActivity.class);
        balanceAmount = data.balance;
        balance.setText(getString(R.string.gas_balance2) + "(" + "\u00A5" + MoneyFormatter.format(data.balance) + "可用" + ")");
        discount = data.discount;
        if (data.coupons != null && !data.coupons.isEmpty()) {
            final Coupon2 coupon = data.coupons.get(0);
            coupon.selected = true;
            applyCoupon(coupon);
        }
        couponAdapter.setCoupons(data.coupons);
    }

    /**
     * Both paths finish the detail and payment screens afterwards, so the back button does not
     * return to a paid order.
     */
    @Override public void showPayInfo(String orderNo) {
        // 有订单号时进入评价界面，否则进入订单列表
        if (orderNo != null) {
            Intent intent = new Intent(this, GasEvaluateActivity.class);
            intent.putExtra("mGasId", gasId);
            intent.putExtra("mGasName", gasName);
            intent.putExtra("mOrderNum", orderNo);
            intent.putExtra("mServiceNo", serviceNo);
            // The amount sent is the payable sum from the price label, not the typed amount.
            intent.putExtra("realMoney", parseMoney(tvMoney.getText().toString()));
            startActivity(intent);
        } else {
            ARouter.getInstance()
                    .build("/base/OrderActivity")
                    .withString("this_is_service_flag","service_gas_station")
                    .navigation();
        }
        ActivityStack.getInstance().finishActivitiesOf(GasDetailActivity.class);
        ActivityStack.getInstance().finishActivitiesOf(GasPayActivity.class);
    }

    @Override public void showLoading() {
        showLoading(true);
    }

    @Override public void hideLoading() {
        super.hideLoading();
    }

    /**
     * Closes the list first, then applies the coupon, which recalculates the price.
     */
    @Override public void onCouponSelected(Coupon2 coupon) {
        rvCoupon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
        rvCoupon.setVisibility(View.GONE);
        applyCoupon(coupon);
    }

    /**
     * A null coupon changes nothing. A rate coupon (type 0) shows its discount value and a cash
     * coupon (type 1) its amount cut to an int, e.g. 5.8 shows as 5; then the price is
     * recalculated with the current amount.
     */
    private void applyCoupon(Coupon2 coupon) {
        if (coupon != null) {
            couponApplied = true;
            this.coupon = coupon;
            if (coupon.couponType == 0) {
                tvCoupon.setText(MoneyFormatter.format(coupon.couponDiscount) + getString(R.string.gas_price));
            } else if(coupon.couponType == 1) {
                tvCoupon.setText((int)coupon.couponMoney + getString(R.string.gas_price2));
            }
            refreshPrice(parseMoney(etMoney.getText().toString()), discount, this.coupon);
        }
    }

    /**
     * 更新油费价格
     */
    private void refreshPrice(double money,double chargePer,Coupon2 coupon){
        // pMoney is the amount saved by the station discount, e.g. 100 at 9.5 gives 100 − 95 = 5.
        double pMoney = 0;
        if (chargePer > 0 && chargePer < 10){
            pMoney = money - (chargePer * money * 0.1);
        }

        Logger.log("TAG","pMoney -->" + pMoney);
        couponApplied = true;
        double pPrice = 0.0d;
        // A rate coupon's saving works the same way, e.g. 100 at 9 gives 10. When the station
        // discount also saves something, only the larger saving is used, not both.
        if (coupon != null && coupon.couponType == 0) {
            pPrice = money - (coupon.couponDiscount * money * 0.1);
            if (pMoney > 0){
                // Ties go to the station discount, which clears the coupon label and marks no
                // coupon as applied.
                if (pMoney >= pPrice){
                    //如果折扣价大于等于代金券，使用折扣价
                    double pReal = money - pMoney;
                    payDiscount.setText("-\u00A5" + MoneyFormatter.format(pMoney,"0.00"));
                    tvCoupon.setText(getString(R.string.gas_no_coupons));
                    couponApplied = false;
                    double real = Math.max(0, pReal);
                    tvMoney.setText(MoneyFormatter.format(real,"0.00"));

                    if (real > balanceAmount){
                        balance.setTextColor(Color.rgb(158, 158, 158));
                    }else{
                        balance.setTextColor(Color.argb(168, 0, 0, 0));
                    }

                    return;
                } else {
                    // The coupon wins here, e.g. saving 10 against 5 gives 90 payable, and the
                    // discount label shows zero.
                    double pReal = money - pPrice;
                    payDiscount.setText("-\u00A5" + "0.0");
                    double real = Math.max(0, pReal);
                    tvMoney.setText(MoneyFormatter.format(real,"0.00"));

                    // The balance option is greyed out when the payable sum is above the balance.
                    if (real > balanceAmount){
                        balance.setTextColor(Color.rgb(158, 158, 158));
                    }else{
                        balance.setTextColor(Color.argb(168, 0, 0, 0));
                    }

                    return;
                }
            }
        }

        // Reached when there is no rate coupon or the station discount saves nothing. A cash
        // coupon is then taken off on top of the discount, e.g. 100 with a saving of 5 and a 10
        // coupon gives 85. A rate coupon with no station discount keeps its saving from above in
        // pPrice.
        double priceDis = pMoney;
        if (coupon != null && coupon.couponType == 1){
            pPrice = coupon.couponMoney;
        }

        payDiscount.setText("-\u00A5" + MoneyFormatter.format(priceDis,"0.00"));
        // The payable sum is never below zero.
        double real = Math.max(0, money - priceDis - pPrice);
        if (real > balanceAmount){
            balance.setTextColor(Color.rgb(158, 158, 158));
        }else{
            balance.setTextColor(Color.argb(168, 0, 0, 0));
        }

        tvMoney.setText(MoneyFormatter.format(real,"0.00"));
    }

    /**
     * Empty text gives 0; unparsable text is cleared from the amount field, logged, and also gives
     * 0.
     */
    private double parseMoney(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            return 0;
        }

        double money = 0;
        try {
            money = Double.parseDouble(charSequence.toString());
        } catch (NumberFormatException n) {
            n.printStackTrace();
            etMoney.setText(null);
            Logger.log("GasPayActivity", "parse double error, string --> " + charSequence);
        }
        return money;
    }

    @Override public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.balance) {
            payType = 0;
        }
        if (id == R.id.wx) {
            payType = 1;
        }
        if (id == R.id.alipay) {
            payType = 2;
        }
        if (id == R.id.union_pay) {
            payType = 3;
        }

        if (id == R.id.best_pay) {
            payType = 4;
        }
    }

    /**
     * Every returned Intent is handled, whatever the request or result code.
     */
    @Override protected void onActivityResult(int requestCode,int result,Intent data) {
        super.onActivityResult(requestCode,result,data);
        handlePayResult(data);
    }

    /**
     * 支付结果返回处理
     */
    private void handlePayResult(Intent data){
        // A returned pay_result of fail, cancel or success decides the message, ignoring case.
        // Without extras, only a result string containing the fixed success phrase counts. On
        // success, showPayInfo(null) opens the order list.
        if (data == null){
            return;
        }

        if (data.getExtras() != null) {
            String pay_result = data.getExtras().getString("pay_result");
            if ("fail".equalsIgnoreCase(pay_result)) {
                ToastUtil.show(this, R.string.base_pay_fail);
            } else if ("cancel".equalsIgnoreCase(pay_result)) {
                ToastUtil.show(this, R.string.base_cancel_pay);
            } else if ("success".equalsIgnoreCase(pay_result)) {
                ToastUtil.show(this, R.string.base_pay_succeed);
                showPayInfo(null);
            }
        } else{
            String result = data.getStringExtra("result");
            if (!TextUtils.isEmpty(result) && result.contains("支付成功")) {
                ToastUtil.show(this, R.string.base_pay_succeed);
                showPayInfo(null);
            }
        }
    }
}
