/*
 * Binds LinesActivity's toolbar, state view and list fields from the layout, and routes clicks on
 * the add button to addLine through a debouncing listener. unbind clears the fields and that
 * listener, and throws if called twice.
 */
package com.garvoza.client.freight.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class LinesActivity_ViewBinding implements Unbinder {
  private LinesActivity target;

  /**
   * Kept so that unbind can remove the add button's listener; the activity has no field for this
   * view.
   */
  private View view2131492997;

  public LinesActivity_ViewBinding(final LinesActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.rvSite = Utils.findRequiredViewAsType(source, R.id.rv_site, "field 'rvSite'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_add, "method 'addLine'");
    view2131492997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLine();
      }
    });
  }

  @Override
  public void unbind() {
    LinesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stateView = null;
    target.rvSite = null;

    view2131492997.setOnClickListener(null);
    view2131492997 = null;
  }
}
