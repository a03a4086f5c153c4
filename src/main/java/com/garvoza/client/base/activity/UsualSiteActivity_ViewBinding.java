/*
 * Binds UsualSiteActivity's toolbar, state view and list by id, and attaches the fl_add click to
 * addSite; unbind reverses both. The clicked view is kept in a field so that unbind can remove its
 * listener.
 */
package com.garvoza.client.base.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class UsualSiteActivity_ViewBinding implements Unbinder {
  private UsualSiteActivity target;

  private View viewFlAdd;

  public UsualSiteActivity_ViewBinding(final UsualSiteActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view and checks its type, so a missing or wrong view fails here,
    // while the activity binds.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.rvSite = Utils.findRequiredViewAsType(source, R.id.rv_site, "field 'rvSite'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_add, "method 'addSite'");
    // Kept so unbind can detach the listener, since source is not stored.
    viewFlAdd = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a double tap does
    // not open two add screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSite();
      }
    });
  }

  @Override
  public void unbind() {
    UsualSiteActivity target = this.target;
    // A second unbind throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stateView = null;
    target.rvSite = null;

    // Detaching the listener drops its hold on the activity through the final target.
    viewFlAdd.setOnClickListener(null);
    viewFlAdd = null;
  }
}
