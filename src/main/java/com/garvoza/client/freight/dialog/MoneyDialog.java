/*
 * Shows a dialog that asks for an amount of money and reports it to an OnMoneyListener when the
 * dialog closes. The constructor inflates the layout, caps the input at 100000 through
 * DecimalInputWatcher, and wires the confirm button and the dismiss callback. A click with an
 * amount of 0, or with text that does not parse, shows a toast and leaves the dialog open.
 * Otherwise the click sets confirmed and dismisses the dialog. onDismiss then reads the amount
 * only if confirmed is set, clears the flag, and reports the value, so any other close reports 0.
 */
package com.garvoza.client.freight.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.garvoza.client.freight.R;
import com.garvoza.client.lib.widget.DecimalInputWatcher;
import com.garvoza.client.lib.widget.ToastUtil;

/**
 * @describe 钱
 */

public class MoneyDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private AlertDialog dialog;
    private EditText moneyInput;
    private Context context;

    @SuppressLint("InflateParams")
    public MoneyDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.hy_dialog_money, null);

        dialog = new AlertDialog.Builder(context, R.style.CommonDialog)
                .setView(view)
                .create();
        moneyInput = view.findViewById(R.id.edit_money);
        moneyInput.addTextChangedListener(new DecimalInputWatcher(moneyInput).setMaxValue(100000d));

        view.findViewById(R.id.positiveButton).setOnClickListener(this);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(this);

    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (getMoney() == 0) {
            ToastUtil.show(context, context.getString(R.string.hy_input_money));
        } else {
            // Must be set before dismiss(), because the dismiss callback reads it to decide
            // whether to report the typed amount or 0.
            confirmed = true;
            dismiss();
        }
    }

    private double getMoney() {
        String str = moneyInput.getText().toString();
        double money = 0;
        try {
            // For example, the text 12.5 gives 12.5; if parsing fails, money stays at 0 and the
            // click handler treats it as missing input.
            money = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return money;
    }

    public interface OnMoneyListener {
        void onConfirm(double money);
    }

    private OnMoneyListener listener;
    private boolean confirmed;

    public void setListener(OnMoneyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every close, including a touch outside; a close that was not confirmed gives the
        // listener 0.
        double money = confirmed ? getMoney() : 0;
        // Cleared so that a later close of the same dialog object reports 0 unless the user
        // confirms again.
        confirmed = false;
        if (listener != null) {
            listener.onConfirm(money);
        }
    }
}
