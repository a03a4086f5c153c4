/*
 * Binds PayRentActivity's toolbar, text views and radio group to the layout and routes debounced
 * confirm taps to toPay. The confirm view is kept so unbind can detach its listener. unbind clears
 * every field and throws if called a second time.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.rentcar.R;

public class PayRentActivity_ViewBinding implements Unbinder {
  private PayRentActivity target;

  private View viewZuEnsure;

  public PayRentActivity_ViewBinding(final PayRentActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPreText = Utils.findRequiredViewAsType(source, R.id.tvPreText, "field 'tvPreText'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_rent_pay, "field 'rgPay'", RadioGroup.class);
    target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
    // This lookup is required: a missing id throws, and the message names toPay as the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.zu_ensure, "method 'toPay'");
    viewZuEnsure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  @Override
  public void unbind() {
    PayRentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPreText = null;
    target.tvTotal = null;
    target.rgPay = null;
    target.tvPre = null;

    viewZuEnsure.setOnClickListener(null);
    viewZuEnsure = null;
  }
}
