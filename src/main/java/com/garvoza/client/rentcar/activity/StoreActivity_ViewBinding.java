/*
 * Binds StoreActivity's toolbar, store list and city label from the inflated layout, and sends
 * debounced clicks on the city label to toCity(). The city view is both a field and a click
 * target, so it is found once and then cast to TextView. unbind() may run only once; it clears the
 * three fields and the listener.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class StoreActivity_ViewBinding implements Unbinder {
  private StoreActivity target;

  private View cityView;

  public StoreActivity_ViewBinding(final StoreActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvStore = Utils.findRequiredViewAsType(source, R.id.rv_store, "field 'rvStore'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.city, "field 'tvCity' and method 'toCity'");
    target.tvCity = Utils.castView(view, R.id.city, "field 'tvCity'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCity();
      }
    });
  }

  @Override
  public void unbind() {
    StoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvStore = null;
    target.tvCity = null;

    // Removing the listener stops a later click from calling toCity on an activity whose fields
    // are already null.
    cityView.setOnClickListener(null);
    cityView = null;
  }
}
