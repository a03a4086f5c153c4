/*
 * Connects a ConfirmOrderActivity to its inflated layout. The constructor looks up sixteen views
 * into the activity's fields and wires the ensure and ll_type views to toFeeDetails and
 * switchPayType through debounced click listeners. Those two clickable views are not activity
 * fields, so they are held here, and unbind uses them to remove the listeners after nulling the
 * activity's view fields. A second unbind on the same instance throws.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private ConfirmOrderActivity target;

  private View viewEnsure;

  private View viewLlType;

  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, when the id is absent or the view is not of the
    // given class, so this constructor never hands the activity a null view.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvSwitch = Utils.findRequiredViewAsType(source, R.id.rv_switch, "field 'rvSwitch'", RecyclerView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'tvCarName'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'tvCarType'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.zuche_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_start_time2, "field 'tvStartTime2'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.zuche_end_time, "field 'tvEndTime'", TextView.class);
    target.tvEndTime2 = Utils.findRequiredViewAsType(source, R.id.zuche_end_time2, "field 'tvEndTime2'", TextView.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.quType = Utils.findRequiredViewAsType(source, R.id.qu_type, "field 'quType'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tvEndAddress'", TextView.class);
    target.huanType = Utils.findRequiredViewAsType(source, R.id.huan_type, "field 'huanType'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.imvCar = Utils.findRequiredViewAsType(source, R.id.imv_car, "field 'imvCar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ensure, "method 'toFeeDetails'");
    viewEnsure = view;
    // Clicks are debounced, so rapid repeated taps on ensure are collapsed instead of each opening
    // the fee details screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFeeDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type, "method 'switchPayType'");
    viewLlType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchPayType();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local first lets the method keep clearing fields after this.target
    // is nulled.
    ConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvSwitch = null;
    target.tvCarName = null;
    target.tvCarType = null;
    target.tvStartTime = null;
    target.tvStartTime2 = null;
    target.tvEndTime = null;
    target.tvEndTime2 = null;
    target.tvPass = null;
    target.tvStartAddress = null;
    target.quType = null;
    target.tvEndAddress = null;
    target.huanType = null;
    target.tvTotalMoney = null;
    target.tvPayType = null;
    target.imvCar = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    viewEnsure.setOnClickListener(null);
    viewEnsure = null;
    viewLlType.setOnClickListener(null);
    viewLlType = null;
  }
}
