/*
 * Binds the running-order screen's views to fields of a ZCRunningActivity and wires two click
 * handlers, using Butter Knife's lookup helpers. The constructor looks up each view in the given
 * source view and throws as soon as a required view is missing. unbind clears the activity fields
 * and detaches both listeners. The binding keeps its own references to the two clickable views so
 * unbind can still reach them after the activity fields are nulled. A second unbind call throws.
 */
package com.garvoza.client.zhuanche.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.zhuanche.R;

public class ZCRunningActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private ZCRunningActivity target;

  /**
   * Kept apart from target.more so unbind can still detach the listener after that field is
   * nulled.
   */
  private View viewToolbarMore;

  /**
   * The phone view has no matching activity field, so this is the only reference unbind can use to
   * detach its listener.
   */
  private View viewDriverPhone;

  public ZCRunningActivity_ViewBinding(final ZCRunningActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rootView = Utils.findRequiredView(source, R.id.activity_running, "field 'rootView'");
    target.driverContainer = Utils.findRequiredView(source, R.id.driver_container, "field 'driverContainer'");
    target.driverHead = Utils.findRequiredViewAsType(source, R.id.driver_head, "field 'driverHead'", CircleImageView.class);
    target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'tvDriverInfo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start_place, "field 'tvStart'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvTo'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    target.yuyueLayout = Utils.findRequiredViewAsType(source, R.id.yuyue_layout, "field 'yuyueLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'more' and method 'topMore'");
    target.more = view;
    viewToolbarMore = view;
    // Butter Knife's debouncing listener guards against rapid repeated clicks, so topMore is not
    // run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topMore();
      }
    });
    target.carInfo = Utils.findRequiredViewAsType(source, R.id.car_info, "field 'carInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.driver_phone, "method 'callDriverPhone'");
    viewDriverPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callDriverPhone();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and then cleared first, so a second unbind hits the null check and throws
    // instead of clearing fields again.
    ZCRunningActivity target = this.target;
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
    target.tvType = null;
    target.mMapView = null;
    target.yuyueLayout = null;
    target.more = null;
    target.carInfo = null;

    // Detaching the listeners stops the views from keeping the activity alive through the
    // anonymous handlers.
    viewToolbarMore.setOnClickListener(null);
    viewToolbarMore = null;
    viewDriverPhone.setOnClickListener(null);
    viewDriverPhone = null;
  }
}
