/*
 * Connects GasPayWarnActivity to its layout by storing the toolbar and station name views in its
 * fields and giving the two buttons debounced listeners that call ensurePay and rePay. The lookups
 * fail if a view is missing. unbind clears the fields and listeners and works only once.
 */
package com.garvoza.client.gasstation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.gasstation.R;

public class GasPayWarnActivity_ViewBinding implements Unbinder {
    private GasPayWarnActivity target;

    /**
     * Only the two buttons are kept, so unbind can remove their listeners.
     */
    private View viewEnsurePay;
    private View viewRePay;

    public GasPayWarnActivity_ViewBinding(final GasPayWarnActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'name'", TextView.class);
        viewEnsurePay = Utils.findRequiredView(source, R.id.ensure_pay, "method 'ensurePay'");
        // Debouncing keeps a double tap from starting GasPayActivity twice.
        viewEnsurePay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ensurePay();
            }
        });
        viewRePay = Utils.findRequiredView(source, R.id.re_pay, "method 'rePay'");
        viewRePay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rePay();
            }
        });
    }

    @Override
    public void unbind() {
        GasPayWarnActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.name = null;

        // Removing the listeners stops a late click from reaching the cleared activity.
        viewEnsurePay.setOnClickListener(null);
        viewEnsurePay = null;
        viewRePay.setOnClickListener(null);
        viewRePay = null;
    }
}
