/*
 * Connects MapPT's annotated fields and click handlers to its inflated views. The constructor
 * looks up four required views and stores them in the fragment's package-private fields, then
 * attaches debouncing click listeners that call topRow and location. unbind clears the fields and
 * listeners so the fragment no longer holds the views.
 */
package com.garvoza.client.paotui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.paotui.R;

public class MapPT_ViewBinding implements Unbinder {
    private MapPT target;

    /**
     * Kept so unbind can remove the click listeners it attached.
     */
    private View ptRowConView;
    private View imvLocationView;

    public MapPT_ViewBinding(final MapPT target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or has the wrong type; the
        // quoted text names the field in that error.
        target.ptState = Utils.findRequiredViewAsType(source, R.id.pt_state, "field 'ptState'", MultiStateView.class);
        target.ptContentView = Utils.findRequiredView(source, R.id.pt_content_view, "field 'ptContentView'");
        target.ptTopRow = Utils.findRequiredViewAsType(source, R.id.pt_row_icon, "field 'ptTopRow'", ImageView.class);
        target.ptTypeRecycler = Utils.findRequiredViewAsType(source, R.id.pt_type_recycler, "field 'ptTypeRecycler'", RecyclerView.class);
        ptRowConView = Utils.findRequiredView(source, R.id.pt_row_con, "method 'topRow'");
        ptRowConView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.topRow();
            }
        });
        imvLocationView = Utils.findRequiredView(source, R.id.imv_location, "method 'location'");
        imvLocationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.location();
            }
        });
    }

    @Override
    public void unbind() {
        MapPT target = this.target;
        // A second unbind call throws instead of doing nothing, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptState = null;
        target.ptContentView = null;
        target.ptTopRow = null;
        target.ptTypeRecycler = null;

        // Removing the listeners drops the references from the views back to the fragment.
        ptRowConView.setOnClickListener(null);
        ptRowConView = null;
        imvLocationView.setOnClickListener(null);
        imvLocationView = null;
    }
}
