/*
 * Shows an errand order's fee breakdown in a dialog. The constructor inflates the layout, builds
 * the AlertDialog and fills each amount from the order. show() and dismiss() only act when the
 * dialog is hidden or visible respectively.
 */
package com.garvoza.client.paotui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.entry.PTOrder;

public class OrderFeeDialog {

    private AlertDialog dialog;

    /**
     * A null root is passed because the inflated view becomes the dialog's content, so there is no
     * parent to inflate into.
     */
    @SuppressLint("InflateParams")
    public OrderFeeDialog(Context context, PTOrder order) {
        View view = LayoutInflater.from(context).inflate(R.layout.pt_layout_fee, null);
        dialog = new AlertDialog.Builder(context, R.style.CommonDialog)
                .setView(view)
                .create();
        dialog.setCanceledOnTouchOutside(true);

        // With a null order the dialog still exists but keeps the layout's default texts, and the
        // close icon gets no listener.
        if (null == order) return;

        TextView tvTotal = (TextView) view.findViewById(R.id.tv_total);
        TextView tvService = (TextView) view.findViewById(R.id.tv_service);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        TextView tvGoodcash = (TextView) view.findViewById(R.id.tv_goodcash);

        TextView tvPrepay = (TextView) view.findViewById(R.id.tv_prepay);
        TextView tvThanksCash = (TextView) view.findViewById(R.id.tv_thanksCash);
        TextView tvWeight = (TextView) view.findViewById(R.id.tv_weight);
        TextView tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);

        // The total adds every charge but leaves out the coupon. For example, shouldPay 20,
        // thanksCash 5, goodsCash 30, protectPrice 2 and weightPrice 3 give a total of 60.
        double total = order.shouldPay + order.thanksCash + order.goodsCash + order.protectPrice + order.weightPrice;

        // Prepay stays 0 unless the order is marked paid. Then it is the total less couponMoney,
        // so a total of 60 with a coupon of 4 shows 56.
        double prepay = 0;
        if (order.ifPayed) { //已经预支付了
            prepay = total - order.couponMoney;
        }

        tvTotal.setText(MoneyFormatter.format(total, "0.00") + "元");
        tvService.setText(MoneyFormatter.format(order.shouldPay, "0.00") + "元");
        tvValue.setText(MoneyFormatter.format(order.protectPrice, "0.00") + "元");
        tvGoodcash.setText(MoneyFormatter.format(order.goodsCash, "0.00") + "元");

        tvPrepay.setText(MoneyFormatter.format(prepay, "0.00") + "元");
        tvThanksCash.setText(MoneyFormatter.format(order.thanksCash, "0.00") + "元");
        tvWeight.setText(MoneyFormatter.format(order.weightPrice, "0.00") + "元");
        tvCoupon.setText(MoneyFormatter.format(order.couponMoney, "0.00") + "元");

        // Each amount is formatted by MoneyFormatter with the "0.00" pattern plus a currency
        // suffix.
        view.findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
