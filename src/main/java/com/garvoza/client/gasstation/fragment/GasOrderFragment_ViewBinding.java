/*
 * Binds GasOrderFragment's state view, refresh layout and list to the layout by id, and clears
 * them in unbind; there are no listeners to install or remove.
 */
package com.garvoza.client.gasstation.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

public class GasOrderFragment_ViewBinding implements Unbinder {
    private GasOrderFragment target;

    /**
     * Throws if any of the three ids is missing from source, so the layout must contain all of
     * them.
     */
    public GasOrderFragment_ViewBinding(GasOrderFragment target, View source) {
        this.target = target;

        target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.more, "field 'recyclerView'", MoreRecyclerView.class);
    }

    @Override
    public void unbind() {
        GasOrderFragment target = this.target;
        // A second unbind fails fast instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stateView = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
