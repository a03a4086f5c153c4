/*
 * Shows a bottom-sheet number picker that runs from 1 to maxValue, with an optional unit label,
 * and hands the picked value to an OnValueSelectedListener when the ensure button is pressed. Both
 * buttons close the sheet. The listener is read at click time, so setListener works even after
 * show.
 */
package com.garvoza.client.zhuanxian.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garvoza.client.zhuanxian.R;

public class NumberPickerDialog {

    private BottomSheetDialog dialog;
    private View contentView;
    private OnValueSelectedListener listener;

    @SuppressLint("InflateParams")
    public NumberPickerDialog(Context context, int maxValue, String unit) {

        contentView = LayoutInflater.from(context).inflate(R.layout.zx_dialog_numer_picker, null);
        // A null or empty unit leaves whatever label text the layout already has.
        if (!TextUtils.isEmpty(unit)) {
            ((TextView) contentView.findViewById(R.id.tv_unit)).setText(unit);
        }
        final NumberPicker picker = (NumberPicker) contentView.findViewById(R.id.num_picker);
        // The maximum is set before the minimum, and the picker's values run from 1 to maxValue
        // inclusive.
        picker.setMaxValue(maxValue);
        picker.setMinValue(1);

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        contentView.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, pressing ensure only closes the sheet.
                if (NumberPickerDialog.this.listener != null) {
                    NumberPickerDialog.this.listener.onValueSelected(picker.getValue());
                }
                dismissDialog();
            }
        });

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (dialog != null && contentView != null) {
            // The behavior lives on the parent that the dialog created around contentView; the
            // sheet starts collapsed and is not hideable, so dragging cannot hide it.
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(((View) contentView.getParent()));
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            behavior.setHideable(false);
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnValueSelectedListener {
        void onValueSelected(int i);
    }
}
