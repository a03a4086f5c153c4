/*
 * Shows an AlertDialog with a payment amount and a radio group of payment options, and reports the
 * chosen option to a listener as an integer code. Callers set the amount, cancel-on-outside-touch,
 * which of the six option rows are visible and the listener on the nested builder, then call
 * build(). build() runs the private constructor, which inflates the layout and applies those
 * settings. show() and dismiss() check the dialog's showing state first. The pay button's click
 * dismisses the dialog, then maps the checked radio id to a code from 1 to 6 for the listener.
 */
package com.garvoza.client.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.util.MoneyFormatter;

/**
 * 支付选择对话框
 */
public class PayDialog implements View.OnClickListener {

    /**
     * Created in every constructor call, even when the builder is null, so show() and dismiss()
     * always have a dialog to act on.
     */
    private AlertDialog dialog;

    // 支付选择回调
    private PayListener listener;
    /**
     * Read when the pay button is clicked. It stays null when the constructor got a null builder,
     * and onClick then only dismisses.
     */
    private RadioGroup payGroup;

    /**
     * 构造方法
     */
    @SuppressLint("InflateParams")
    private PayDialog(Context context, PayDialogBuilder builder) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because setView attaches the view to the dialog; the lint
        // suppression on the constructor covers this.
        View root = inflater.inflate(R.layout.dialog_pay, null);

        dialog = new AlertDialog.Builder(context, R.style.CommonDialog).setView(root).create();

        // A null builder leaves a bare dialog: no listener, no amount, no pay-button handler, and
        // option rows at their layout defaults.
        if (builder == null) {
            return;
        }
        this.listener = builder.listener;

        dialog.setCanceledOnTouchOutside(builder.cancelable);

        // 设置支付金额
        TextView money = (TextView) root.findViewById(R.id.pay_money);
        // The amount goes to MoneyFormatter with a two-decimal pattern; an amount never set on the
        // builder is 0.
        money.setText(MoneyFormatter.format(builder.money, "0.00"));

        payGroup = (RadioGroup) root.findViewById(R.id.rg_pay);

        // 设置支付按钮点击事件
        root.findViewById(R.id.pay_now).setOnClickListener(this);

        // 设置支付选项显示项
        View wxPayView = root.findViewById(R.id.wx_pay);
        View alipayView = root.findViewById(R.id.alipay_pay);
        View signView = root.findViewById(R.id.pay_sign);
        View balanceView = root.findViewById(R.id.balance_pay);
        View unionView = root.findViewById(R.id.union_pay);
        View bestView = root.findViewById(R.id.best_pay);
        // Every visibility flag defaults to false in the builder, so an option row is hidden
        // unless its setter was called with true.
        setItemVisible(wxPayView, builder.wechatShown);
        setItemVisible(alipayView, builder.alipayShown);
        setItemVisible(signView, builder.signShown);
        setItemVisible(balanceView, builder.balanceShown);
        setItemVisible(unionView, builder.unionShown);
        setItemVisible(bestView, builder.bestShown);
    }

    // 设置支付选项显示
    private void setItemVisible(View v, boolean show) {
        // Skips views the inflated layout lacks, since findViewById returns null for them.
        if (v != null) {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // 显示对话框
    public void show() {
        // The isShowing check makes repeated calls harmless; dismiss() below does the same in
        // reverse.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    // 若显示，则移除对话框
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 点击
    @Override
    public void onClick(View v) {
        // 对话框消失
        dismiss();

        // 回调选择的支付方式
        if (payGroup == null || listener == null) {
            // The dialog is already dismissed at this point, so a missing listener or radio group
            // only closes it.
            return;
        }

        // 获取选中的项
        int checkId = payGroup.getCheckedRadioButtonId();

        // 微信支付
        if (checkId == R.id.wx_pay) {
            // Codes are 1 wx_pay, 2 alipay_pay, 3 pay_sign, 4 balance_pay, 5 union_pay, 6
            // best_pay; the branch order is not the code order. With no row checked,
            // getCheckedRadioButtonId gives -1 and no callback fires.
            listener.onPaySelected(1);
        }
        // 支付宝支付
        else if (checkId == R.id.alipay_pay) {
            listener.onPaySelected(2);
        }
        //余额支付
        else if (checkId == R.id.balance_pay) {
            listener.onPaySelected(4);
        }

        //签约支付
        else if (checkId == R.id.pay_sign) {
            listener.onPaySelected(3);
        }
        //银联支付
        else if (checkId == R.id.union_pay) {
            listener.onPaySelected(5);
        }
        //翼支付支付
        else if (checkId == R.id.best_pay) {
            listener.onPaySelected(6);
        }

    }

    /**
     * 构建对话框的类
     */
    public static class PayDialogBuilder {

        private Context context;
        private double money;
        /**
         * Defaults to true, so a touch outside closes the dialog unless the caller turns it off.
         */
        private boolean cancelable = true;
        private boolean wechatShown, alipayShown, signShown, balanceShown, unionShown, bestShown;
        private PayListener listener;

        public PayDialogBuilder(Context context) {
            this.context = context;
        }

        public PayDialogBuilder setMoney(double money) {
            this.money = money;
            return this;
        }

        public PayDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PayDialogBuilder setWechatVisible(boolean visible) {
            this.wechatShown = visible;
            return this;
        }

        public PayDialogBuilder setAlipayVisible(boolean visible) {
            this.alipayShown = visible;
            return this;
        }

        public PayDialogBuilder setSignVisible(boolean visible) {
            this.signShown = visible;
            return this;
        }

        public PayDialogBuilder setBalanceVisible(boolean visible) {
            this.balanceShown = visible;
            return this;
        }

        public PayDialogBuilder setUnionVisible(boolean visible) {
            this.unionShown = visible;
            return this;
        }

        public PayDialogBuilder setBestVisible(boolean visible) {
            this.bestShown = visible;
            return this;
        }

        public PayDialogBuilder setPayListener(PayListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog and a newly inflated view from the builder's current
         * values.
         */
        public PayDialog build() {
            return new PayDialog(context, this);
        }
    }

    /**
     * 支付方式选中的回调接口
     */
    public interface PayListener {

        // 选择支付方式时回调
        void onPaySelected(int payType);
    }
}
