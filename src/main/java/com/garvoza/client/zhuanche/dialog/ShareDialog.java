/*
 * Shows a bottom-sheet dialog with three share targets; a tap on one passes its flag to the
 * listener set by setShareListener and then closes the dialog. show() opens the sheet collapsed.
 */
package com.garvoza.client.zhuanche.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.garvoza.client.zhuanche.R;

/**
 * 分享
 *
 */
public class ShareDialog implements View.OnClickListener {

    private BottomSheetDialog dialog;
    private View contentView;
    private ShareListener listener;

    public ShareDialog(Context context) {
        // Inflated with no parent, then wrapped by the dialog in setContentView; the three rows
        // share this object as their click listener.
        contentView = LayoutInflater.from(context).inflate(R.layout.zc_dialog_share, null);
        contentView.findViewById(R.id.line_qq).setOnClickListener(this);
        contentView.findViewById(R.id.line_weixin).setOnClickListener(this);
        contentView.findViewById(R.id.line_sms).setOnClickListener(this);

        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (dialog == null || contentView == null) {
            return;
        }

        // The parent, not the inflated view, carries the sheet behaviour; 4 is STATE_COLLAPSED.
        View view = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
        behavior.setState(4);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap just closes the dialog without reporting a choice.
        if (listener == null || v == null) {
            dismiss();
            return;
        }

        // A view with any other id reports nothing but still falls through to dismiss.
        int id = v.getId();
        if (id == R.id.line_qq) {
            listener.onShare(1);
        } else if (id == R.id.line_weixin) {
            listener.onShare(2);
        } else if (id == R.id.line_sms) {
            listener.onShare(3);
        }

        dismiss();
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
        /**
         * @param flag 1表示QQ 2表示微信 3表示短信
         */
        void onShare(int flag);
    }
}
