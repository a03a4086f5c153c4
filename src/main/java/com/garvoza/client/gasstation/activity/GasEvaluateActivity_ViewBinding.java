/*
 * Attaches GasEvaluateActivity's five view fields and its ensure click handler to views under a
 * source view. unbind removes them and may be called only once.
 */
package com.garvoza.client.gasstation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.lib.widget.RatingBar;

public class GasEvaluateActivity_ViewBinding implements Unbinder {
  private GasEvaluateActivity target;

  /**
   * Kept only so unbind can remove the ensure button's listener.
   */
  private View viewEnsure;

  public GasEvaluateActivity_ViewBinding(final GasEvaluateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'stationName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'tvMoney'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.evaluation, "field 'starBar'", RatingBar.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ensure, "method 'ensure'");
    viewEnsure = view;
    // The debouncing listener ignores rapid repeated taps, so a double tap on ensure submits the
    // review only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ensure();
      }
    });
  }

  @Override
  public void unbind() {
    GasEvaluateActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stationName = null;
    target.tvMoney = null;
    target.starBar = null;
    target.etContent = null;

    // The listener captures target, so it is removed before the reference is dropped; otherwise
    // the button would keep the activity reachable.
    viewEnsure.setOnClickListener(null);
    viewEnsure = null;
  }
}
