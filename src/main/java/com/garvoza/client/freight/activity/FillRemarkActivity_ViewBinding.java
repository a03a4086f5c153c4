/*
 * Binds FillRemarkActivity's toolbar and remark field from a layout root and sends clicks on the
 * confirm view to ensure through a debouncing listener. unbind clears those fields and the
 * listener, and it throws if it has already run.
 */
package com.garvoza.client.freight.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class FillRemarkActivity_ViewBinding implements Unbinder {
    private FillRemarkActivity target;

    /**
     * Kept only so unbind can remove the click listener, which holds a reference to the activity
     * through the captured target.
     */
    private View confirmView;

    public FillRemarkActivity_ViewBinding(final FillRemarkActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etMark = Utils.findRequiredViewAsType(source, R.id.freight_edit, "field 'etMark'", EditText.class);
        view = Utils.findRequiredView(source, R.id.remark_confirm, "method 'ensure'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ensure();
            }
        });
    }

    @Override
    public void unbind() {
        FillRemarkActivity target = this.target;
        // target is nulled first, so any repeated call fails here rather than dereferencing
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etMark = null;

        // Detaching the listener breaks the view's path back to the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
