/*
 * Looks up the three views OrderDJFragment needs by id and stores them in its fields; unbind
 * clears them again. findRequiredViewAsType throws when an id is missing from the layout or the
 * view found has another class.
 */
package com.garvoza.client.daijia.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

/**
 * Binds the state view, refresh layout and list of OrderDJFragment.
 */
public class OrderDJFragment_ViewBinding implements Unbinder {
    private OrderDJFragment target;

    public OrderDJFragment_ViewBinding(OrderDJFragment target, View source) {
        this.target = target;

        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.more, "field 'recyclerView'", MoreRecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderDJFragment target = this.target;
        // The target is nulled below, so a second unbind call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stateView = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
