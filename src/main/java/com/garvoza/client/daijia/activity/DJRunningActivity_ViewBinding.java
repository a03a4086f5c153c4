/*
 * Binds DJRunningActivity's annotated fields to views found under the source view, and routes taps
 * on the more button and the driver phone button to topMore and callDriverPhone through debounced
 * click listeners. unbind undoes this: it nulls every bound field and removes both listeners, and
 * it can run only once.
 */
package com.garvoza.client.daijia.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.CircleImageView;

public class DJRunningActivity_ViewBinding implements Unbinder {
  private DJRunningActivity target;

  /**
   * Kept so unbind can remove the listener; the same view is also stored in target.more.
   */
  private View viewToolbarMore;

  /**
   * The driver phone view is bound only for its click handler and never to a field of the
   * activity.
   */
  private View viewDriverPhone;

  public DJRunningActivity_ViewBinding(final DJRunningActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found, and the quoted text names the field in
    // the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rootView = Utils.findRequiredView(source, R.id.activity_running, "field 'rootView'");
    target.driverContainer = Utils.findRequiredView(source, R.id.driver_container, "field 'driverContainer'");
    target.driverHead = Utils.findRequiredViewAsType(source, R.id.driver_head, "field 'driverHead'", CircleImageView.class);
    target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'tvDriverInfo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start_place, "field 'tvStart'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvTo'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'more' and method 'topMore'");
    target.more = view;
    viewToolbarMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_phone, "method 'callDriverPhone'");
    viewDriverPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callDriverPhone();
      }
    });
  }

  @Override
  public void unbind() {
    DJRunningActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rootView = null;
    target.driverContainer = null;
    target.driverHead = null;
    target.tvDriverInfo = null;
    target.tvTime = null;
    target.tvStart = null;
    target.tvTo = null;
    target.mMapView = null;
    target.more = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    viewToolbarMore.setOnClickListener(null);
    viewToolbarMore = null;
    viewDriverPhone.setOnClickListener(null);
    viewDriverPhone = null;
  }
}
