/*
 * Connects GasFragment's annotated fields and handlers to its layout. The constructor finds each
 * required view by id, stores it in the fragment, and installs listeners that call hide,
 * selectBrand, only then isOnly, and selectNo. unbind reverses this once: it clears the fragment's
 * view fields and removes every listener, so the views no longer refer to the fragment.
 */
package com.garvoza.client.gasstation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

public class GasFragment_ViewBinding implements Unbinder {
    private GasFragment target;
    private View viewFiltrate;
    private View viewOilBrand;
    private View viewOilOnly;
    private View viewOilNo;

    /**
     * Needs the inflated view as source; findRequiredView throws when an id is missing, naming the
     * field or method in its message.
     */
    public GasFragment_ViewBinding(final GasFragment target, View source) {
        this.target = target;

        View view;
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
        target.imvNo = Utils.findRequiredViewAsType(source, R.id.imv_no, "field 'imvNo'", ImageView.class);
        target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
        target.imvBrand = Utils.findRequiredViewAsType(source, R.id.imv_brand, "field 'imvBrand'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.filtrate, "field 'filtrate' and method 'hide'");
        target.filtrate = view;
        viewFiltrate = view;

        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap on the overlay does not run hide twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hide();
            }
        });
        target.rvFiltrate = Utils.findRequiredViewAsType(source, R.id.rv_filtrate, "field 'rvFiltrate'", RecyclerView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.moreView = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreView'", MoreRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.oil_brand, "field 'oilView' and method 'selectBrand'");
        target.oilView = view;
        viewOilBrand = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectBrand();
            }
        });
        // The switch has no field in GasFragment, only handlers, so the view is kept here just for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.oil_only, "method 'only' and method 'isOnly'");
        viewOilOnly = view;

        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The order matters: only updates the query and reloads before isOnly closes the
                // panel.
                target.only(isChecked);
                target.isOnly(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.oil_no, "method 'selectNo'");
        viewOilNo = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectNo();
            }
        });
    }

    @Override
    public void unbind() {
        GasFragment target = this.target;
        // A second unbind fails fast instead of touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNo = null;
        target.imvNo = null;
        target.tvBrand = null;
        target.imvBrand = null;
        target.filtrate = null;
        target.rvFiltrate = null;
        target.stateView = null;
        target.refreshLayout = null;
        target.moreView = null;
        target.oilView = null;

        // Detaching each listener drops the last reference that the views hold to the fragment.
        viewFiltrate.setOnClickListener(null);
        viewFiltrate = null;
        viewOilBrand.setOnClickListener(null);
        viewOilBrand = null;
        ((CompoundButton) viewOilOnly).setOnCheckedChangeListener(null);
        viewOilOnly = null;
        viewOilNo.setOnClickListener(null);
        viewOilNo = null;
    }
}
