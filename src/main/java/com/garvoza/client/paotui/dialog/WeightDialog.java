/*
 * Shows a given weight text in a closable dialog. The constructor builds and fills it once, and
 * show() and dismiss() only act when the dialog is hidden or visible respectively.
 */
package com.garvoza.client.paotui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvoza.client.paotui.R;

public class WeightDialog {

    private AlertDialog dialog;

    @SuppressLint("InflateParams")
    public WeightDialog(Context context, String weight) {
        View view = LayoutInflater.from(context).inflate(R.layout.pt_layout_weight, null);
        dialog = new AlertDialog.Builder(context, R.style.CommonDialog)
                .setView(view)
                .create();
        // A touch outside closes the dialog, in addition to the close icon wired below.
        dialog.setCanceledOnTouchOutside(true);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The weight string is shown as given, with no formatting or unit added.
        tvContent.setText(weight);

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
