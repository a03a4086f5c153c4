/*
 * Connects MapRentCar to its inflated layout: each annotated field is looked up by id and cast,
 * and the five clickable views get debounced listeners that call the fragment's handler methods.
 * The clickable views are kept in fields so unbind can detach their listeners. unbind nulls every
 * bound field and listener reference, and a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.garvoza.client.rentcar.fragmnet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.switchButton.SwitchButton;
import com.garvoza.client.rentcar.R;

public class MapRentCar_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private MapRentCar target;

  /**
   * Click views are held only so unbind can remove their listeners.
   */
  private View startAddressView;

  private View endAddressView;

  /**
   * The two time rows and the confirm button are bound only for clicks and have no field on the
   * fragment.
   */
  private View startTimeView;

  private View endTimeView;

  private View ensureView;

  public MapRentCar_ViewBinding(final MapRentCar target, View source) {
    this.target = target;

    // Reused for each clickable lookup; findRequiredView throws when an id is absent from the
    // layout, so the layout must contain all of them.
    View view;
    target.zuStartTime1 = Utils.findRequiredViewAsType(source, R.id.zuche_start_time, "field 'zuStartTime1'", TextView.class);
    target.zuStartTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_start_time2, "field 'zuStartTime2'", TextView.class);
    target.zuEndTime1 = Utils.findRequiredViewAsType(source, R.id.zuche_end_time, "field 'zuEndTime1'", TextView.class);
    target.zuEndTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_end_time2, "field 'zuEndTime2'", TextView.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
    target.switchQu = Utils.findRequiredViewAsType(source, R.id.switch_qu, "field 'switchQu'", SwitchButton.class);
    target.switchHuan = Utils.findRequiredViewAsType(source, R.id.switch_huan, "field 'switchHuan'", SwitchButton.class);
    target.zuTvCity = Utils.findRequiredViewAsType(source, R.id.zu_start_city, "field 'zuTvCity'", TextView.class);
    // zu_start_address is both a field and a click target, so it is found once, cast for the
    // field, and kept for listener cleanup.
    view = Utils.findRequiredView(source, R.id.zu_start_address, "field 'zuStartAddress' and method 'choiceStartAddress'");
    target.zuStartAddress = Utils.castView(view, R.id.zu_start_address, "field 'zuStartAddress'", TextView.class);
    startAddressView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceStartAddress();
      }
    });
    target.zuTvEndCity = Utils.findRequiredViewAsType(source, R.id.zu_end_city, "field 'zuTvEndCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zu_end_address, "field 'zuTvEndAddress' and method 'choiceEndAddress'");
    target.zuTvEndAddress = Utils.castView(view, R.id.zu_end_address, "field 'zuTvEndAddress'", TextView.class);
    endAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceEndAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.zu_start_ll, "method 'choiceStartTime'");
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.zu_end_ll, "method 'choiceEndTime'");
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.zu_ensure, "method 'chooseCar'");
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCar();
      }
    });
  }

  @Override
  public void unbind() {
    MapRentCar target = this.target;
    // Fails fast on a second unbind instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zuStartTime1 = null;
    target.zuStartTime2 = null;
    target.zuEndTime1 = null;
    target.zuEndTime2 = null;
    target.tvPass = null;
    target.switchQu = null;
    target.switchHuan = null;
    target.zuTvCity = null;
    target.zuStartAddress = null;
    target.zuTvEndCity = null;
    target.zuTvEndAddress = null;

    // Listeners are removed so the views no longer call back into the fragment once the binding
    // ends.
    startAddressView.setOnClickListener(null);
    startAddressView = null;
    endAddressView.setOnClickListener(null);
    endAddressView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;
  }
}
