/*
 * One dialog whose two views report a numeric pay type to the listener. The dialog then closes on
 * every click, with or without a listener.
 */
package com.garvoza.client.rentcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.garvoza.client.rentcar.R;

/**
 * 支付方式选择: 1 门店支付, 2 在线支付.
 */
public class PayTypeDialog extends Dialog implements View.OnClickListener {

    public interface OnPayTypeListener {
        void onPayTypeSelected(int type);
    }

    private OnPayTypeListener listener;

    public PayTypeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rent_dialog_pay_type);
        findViewById(R.id.pay_at_store).setOnClickListener(this);
        // The dialog itself handles both clicks; onClick tells them apart by view id.
        findViewById(R.id.pay_online).setOnClickListener(this);
    }

    public void setOnPayTypeListener(OnPayTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Only the two pay views use this listener, so any id other than pay_at_store maps to
            // 2.
            listener.onPayTypeSelected(v.getId() == R.id.pay_at_store ? 1 : 2);
        }
        // The dialog closes after the listener runs, even when no listener is set.
        dismiss();
    }
}
