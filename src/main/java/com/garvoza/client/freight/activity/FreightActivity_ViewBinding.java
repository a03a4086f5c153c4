/*
 * Wires a FreightActivity to its layout. The constructor looks up each view in the given root,
 * stores it into the activity's fields, and attaches debounced click listeners that forward to
 * activity methods; unbind reverses all of this. The click-bound views are also kept in private
 * fields of this binder, because unbind needs them to detach the listeners, even for views the
 * activity holds no field for. The constructor runs once before unbind, and unbind may run only
 * once.
 */
package com.garvoza.client.freight.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class FreightActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private FreightActivity target;

  /**
   * Views with click listeners, held so unbind can clear their listeners. Eight of them, all but
   * this one, are not stored on the activity at all.
   */
  private View viewCouponTxt;

  private View viewTime;

  private View viewToolbarTvRight;

  private View viewRlStart;

  private View viewRlEnd;

  private View viewAddJingTxt;

  private View viewMarkLayout;

  private View viewPriceContainer;

  private View viewBtnNext;

  public FreightActivity_ViewBinding(final FreightActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the layout lacks the id or
    // the view has another type. So a layout edit that drops or retypes one of these views breaks
    // binding as soon as the activity binds, rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvWay = Utils.findRequiredViewAsType(source, R.id.rv_way, "field 'rvWay'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'tvStart'", TextView.class);
    target.startPhone = Utils.findRequiredViewAsType(source, R.id.start_phone, "field 'startPhone'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.end_place, "field 'tvEnd'", TextView.class);
    target.endPhone = Utils.findRequiredViewAsType(source, R.id.end_phone, "field 'endPhone'", TextView.class);
    target.cbMove = Utils.findRequiredViewAsType(source, R.id.cb_move, "field 'cbMove'", CheckBox.class);
    target.cbReceipt = Utils.findRequiredViewAsType(source, R.id.cb_receipt, "field 'cbReceipt'", CheckBox.class);
    target.cbMoney = Utils.findRequiredViewAsType(source, R.id.cb_money, "field 'cbMoney'", CheckBox.class);
    target.tvEstimate = Utils.findRequiredViewAsType(source, R.id.estimate_price, "field 'tvEstimate'", TextView.class);
    target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
    // coupon_txt is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and the same instance gets the listener. The description string names both uses
    // for the error message.
    view = Utils.findRequiredView(source, R.id.coupon_txt, "field 'couponText' and method 'choiceCoupon'");
    target.couponText = Utils.castView(view, R.id.coupon_txt, "field 'couponText'", TextView.class);
    viewCouponTxt = view;
    // The debounced listener drops a repeat click that arrives before clicks are re-enabled on the
    // main thread, so a fast double tap calls choiceCoupon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceCoupon();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.txt_out_time, "field 'tvTime'", TextView.class);
    // view_time has no activity field; only its click is bound, and tvTime above is a separate
    // view.
    view = Utils.findRequiredView(source, R.id.view_time, "method 'choiceTime'");
    viewTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_tv_right, "method 'toLine'");
    viewToolbarTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_start, "method 'toStart'");
    viewRlStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end, "method 'toEnd'");
    viewRlEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_jing_txt, "method 'addOneWay'");
    viewAddJingTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOneWay();
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_layout, "method 'toMark'");
    viewMarkLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMark();
      }
    });
    view = Utils.findRequiredView(source, R.id.price_container, "method 'lookFee'");
    viewPriceContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookFee();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'toNext'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toNext();
      }
    });
  }

  @Override
  public void unbind() {
    FreightActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of nulling the activity's
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvWay = null;
    target.scrollView = null;
    target.tvStart = null;
    target.startPhone = null;
    target.tvEnd = null;
    target.endPhone = null;
    target.cbMove = null;
    target.cbReceipt = null;
    target.cbMoney = null;
    target.tvEstimate = null;
    target.priceState = null;
    target.couponText = null;
    target.tvTime = null;

    // Listeners are removed before the references are dropped, so the anonymous listeners, which
    // capture the activity, are no longer reachable from the view tree.
    viewCouponTxt.setOnClickListener(null);
    viewCouponTxt = null;
    viewTime.setOnClickListener(null);
    viewTime = null;
    viewToolbarTvRight.setOnClickListener(null);
    viewToolbarTvRight = null;
    viewRlStart.setOnClickListener(null);
    viewRlStart = null;
    viewRlEnd.setOnClickListener(null);
    viewRlEnd = null;
    viewAddJingTxt.setOnClickListener(null);
    viewAddJingTxt = null;
    viewMarkLayout.setOnClickListener(null);
    viewMarkLayout = null;
    viewPriceContainer.setOnClickListener(null);
    viewPriceContainer = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
