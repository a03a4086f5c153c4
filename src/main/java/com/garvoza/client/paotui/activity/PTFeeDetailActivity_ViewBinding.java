/*
 * Binds PTFeeDetailActivity's ten fee text fields to their layout views and routes clicks on the
 * exit view to exit. The constructor fails if a required id is missing or has the wrong type.
 * unbind nulls every field and removes the click listener, and it may be called only once.
 */
package com.garvoza.client.paotui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.paotui.R;

public class PTFeeDetailActivity_ViewBinding implements Unbinder {
  private PTFeeDetailActivity target;

  private View exitView;

  public PTFeeDetailActivity_ViewBinding(final PTFeeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'tvTotal'", TextView.class);
    target.tvStartFee = Utils.findRequiredViewAsType(source, R.id.start_fee, "field 'tvStartFee'", TextView.class);
    target.mileageText = Utils.findRequiredViewAsType(source, R.id.mileage_text, "field 'mileageText'", TextView.class);
    target.tvMileageFee = Utils.findRequiredViewAsType(source, R.id.mileage_fee, "field 'tvMileageFee'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.tvTimeFee = Utils.findRequiredViewAsType(source, R.id.time_fee, "field 'tvTimeFee'", TextView.class);
    target.tvFeeExplain = Utils.findRequiredViewAsType(source, R.id.fee_explain, "field 'tvFeeExplain'", TextView.class);
    // R.id.tv_money1 feeds tvGoodsThanks; the field name and view id differ, so match them by this
    // line when editing the layout.
    target.tvGoodsThanks = Utils.findRequiredViewAsType(source, R.id.tv_money1, "field 'tvGoodsThanks'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exit, "method 'exit'");
    exitView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, so rapid repeated taps call exit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
  }

  @Override
  public void unbind() {
    PTFeeDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.tvStartFee = null;
    target.mileageText = null;
    target.tvMileageFee = null;
    target.timeText = null;
    target.tvTimeFee = null;
    target.tvFeeExplain = null;
    target.tvGoodsThanks = null;
    target.tvValue = null;
    target.tvWeight = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
