/*
 * Wires PTPayActivity's views and click handlers from a root view, and later undoes that wiring.
 * The constructor looks up each required view by id, which fails if a view is missing, and casts
 * it into the matching activity field. It attaches debounced click listeners that call toggleFee,
 * lookWeight and toPay, and keeps the three clicked views so that unbind can detach their
 * listeners. unbind nulls every bound field and listener, and it may run only once.
 */
package com.garvoza.client.paotui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.paotui.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PTPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private PTPayActivity target;

  /**
   * The three clicked views are kept only so that unbind can remove their listeners.
   */
  private View viewLookFee;

  private View viewImgWen;

  private View viewEnsure;

  public PTPayActivity_ViewBinding(final PTPayActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expand_pt_sub, "field 'expandableLayout'", ExpandableLayout.class);
    // look_fee is both a field and a click target, so it is found once as a plain View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.look_fee, "field 'tvToggle' and method 'toggleFee'");
    target.tvToggle = Utils.castView(view, R.id.look_fee, "field 'tvToggle'", TextView.class);
    viewLookFee = view;
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // rapid double tap calls toggleFee once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleFee();
      }
    });
    target.rgPay = Utils.findRequiredViewAsType(source, R.id.rg_pay, "field 'rgPay'", RadioGroup.class);
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.wx, "", RadioButton.class);
    target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'rbAlipay'", RadioButton.class);
    target.rbSign = Utils.findRequiredViewAsType(source, R.id.sign_pay, "field 'rbSign'", RadioButton.class);
    target.rbUnionpay = Utils.findRequiredViewAsType(source, R.id.union_pay, "field 'rbUnionpay'", RadioButton.class);
    target.rbBestPay = Utils.findRequiredViewAsType(source, R.id.best_pay, "field 'rbBestPay'", RadioButton.class);
    target.tvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvServiceFee'", TextView.class);
    target.tvGLFee = Utils.findRequiredViewAsType(source, R.id.tv_gl_fee, "", TextView.class);
    target.tvWeightFee = Utils.findRequiredViewAsType(source, R.id.weight_fee, "field 'tvWeightFee'", TextView.class);
    target.tvRunTime = Utils.findRequiredViewAsType(source, R.id.tv_run_time, "field 'tvRunTime'", TextView.class);
    target.tvRunMoney = Utils.findRequiredViewAsType(source, R.id.tv_run_money, "field 'tvRunMoney'", TextView.class);
    target.tvWaitTime = Utils.findRequiredViewAsType(source, R.id.tv_wait_time, "field 'tvWaitTime'", TextView.class);
    target.tvWaitMoney = Utils.findRequiredViewAsType(source, R.id.tv_wait_money, "field 'tvWaitMoney'", TextView.class);
    target.tvOtherFee = Utils.findRequiredViewAsType(source, R.id.tv_other_fee, "field 'tvOtherFee'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.tvPrePay = Utils.findRequiredViewAsType(source, R.id.tv_prepay, "field 'tvPrePay'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tvMemo'", TextView.class);
    target.tvYcFee = Utils.findRequiredViewAsType(source, R.id.tv_yc_fee, "", TextView.class);
    // img_wen has a click handler but no field in the activity.
    view = Utils.findRequiredView(source, R.id.img_wen, "method 'lookWeight'");
    viewImgWen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ensure, "method 'toPay'");
    viewEnsure = view;
    // A single debounced tap on ensure calls toPay, which sends the activity's current payType to
    // the presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPay();
      }
    });
  }

  @Override
  public void unbind() {
    PTPayActivity target = this.target;
    // Guards against double unbinding by failing loudly instead of silently re-nulling fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPayMoney = null;
    target.expandableLayout = null;
    target.tvToggle = null;
    target.rgPay = null;
    target.rbWx = null;
    target.rbAlipay = null;
    target.rbSign = null;
    target.rbUnionpay = null;
    target.rbBestPay = null;
    target.tvServiceFee = null;
    target.tvGLFee = null;
    target.tvWeightFee = null;
    target.tvRunTime = null;
    target.tvRunMoney = null;
    target.tvWaitTime = null;
    target.tvWaitMoney = null;
    target.tvOtherFee = null;
    target.tvCoupon = null;
    target.tvPrePay = null;
    target.tvMemo = null;
    target.tvYcFee = null;

    // Removing the listeners drops the anonymous classes' references to the activity along with
    // the stored views.
    viewLookFee.setOnClickListener(null);
    viewLookFee = null;
    viewImgWen.setOnClickListener(null);
    viewImgWen = null;
    viewEnsure.setOnClickListener(null);
    viewEnsure = null;
  }
}
