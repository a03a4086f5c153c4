/*
 * Connects MapHY to its inflated layout. The constructor looks up each required view by id, fills
 * the five view fields on the target, and attaches click listeners that call toFreight, toLine,
 * choiceTime and location. The clickable views are kept so that unbind can detach their listeners.
 * unbind clears the fields and listeners, and a second call throws.
 */
package com.garvoza.client.freight.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class MapHY_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks the binding as already cleared.
   */
  private MapHY target;

  /**
   * These clickable views are held only so unbind can remove their listeners.
   */
  private View ensureView;
  private View normalRoutesView;
  private View timeView;
  private View locationView;

  public MapHY_ViewBinding(final MapHY target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has a different type, so the
    // layout must contain every one of these views.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_out_set_place, "field 'tvStart'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.tvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_carrying_capacity, "field 'tvCapacity'", TextView.class);
    target.tvLWH = Utils.findRequiredViewAsType(source, R.id.tv_len_width_height, "field 'tvLWH'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ensure, "method 'toFreight'");
    ensureView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap cannot start two
    // navigations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFreight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_normal_routes, "method 'toLine'");
    normalRoutesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'choiceTime'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_location, "method 'location'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.location();
      }
    });
  }

  @Override
  public void unbind() {
    MapHY target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.tvStart = null;
    target.mTabLayout = null;
    target.tvCapacity = null;
    target.tvLWH = null;
    target.tvTime = null;

    // Removing each listener breaks the view's reference back to the target fragment.
    ensureView.setOnClickListener(null);
    ensureView = null;
    normalRoutesView.setOnClickListener(null);
    normalRoutesView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
