/*
 * Looks up the views of a ZhuanCheActivity inside a given root view, stores them in the activity's
 * fields and wires six views to activity methods through click listeners; unbind undoes all of it.
 * The constructor does every lookup at once, so each listed id must exist in the layout under
 * source. The six clickable views are also kept here so unbind can detach their listeners later.
 * unbind may run only once per instance, since it clears target and a second call throws.
 */
package com.garvoza.client.zhuanche.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanche.R;

public class ZhuanCheActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here is what marks the bindings as already
   * released.
   */
  private ZhuanCheActivity target;

  /**
   * Held only so unbind can remove the listener from the same view object it was set on.
   */
  private View timeClickView;
  private View remarkView;
  private View startAddrView;
  private View endAddrView;
  private View contactsView;
  private View ensureView;

  public ZhuanCheActivity_ViewBinding(ZhuanCheActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with the quoted description in its message,
    // so a layout change that drops an id fails here instead of leaving a null field.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'etNo'", EditText.class);
    target.viewNo = Utils.findRequiredView(source, R.id.rl_no, "field 'viewNo'");
    target.imvNo = Utils.findRequiredViewAsType(source, R.id.iv_no, "field 'imvNo'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.end_place, "field 'tvEnd'", TextView.class);
    target.rvCar = Utils.findRequiredViewAsType(source, R.id.rv_car, "field 'rvCar'", RecyclerView.class);
    target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
    target.couponText = Utils.findRequiredViewAsType(source, R.id.coupon_txt, "field 'couponText'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'tvTotal'", TextView.class);
    target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvMark'", TextView.class);
    // One lookup serves both the rl_time field and the choiceTime click, with castView checking
    // that the view really is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'choiceTime'");
    target.rl_time = Utils.castView(view, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    timeClickView = view;
    // Debounced listener: a tap that arrives before the listener has re-enabled itself after an
    // accepted tap is dropped, so a double tap does not run the target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
    // This view gets only a click handler and no field, so nothing on the activity holds it.
    view = Utils.findRequiredView(source, R.id.rl_remark, "method 'toMemo'");
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMemo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl1, "method 'toStartAddr'");
    startAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toStartAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_view, "method 'toEndAddr'");
    endAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEndAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_contacts, "method 'toContacts'");
    contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContacts();
      }
    });
    // The ensure button triggers createOrder, debounced like the others so a rapid double tap does
    // not reach createOrder twice through this listener.
    view = Utils.findRequiredView(source, R.id.ensure, "method 'createOrder'");
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createOrder();
      }
    });
  }

  @Override
  public void unbind() {
    ZhuanCheActivity target = this.target;
    // Stops a second unbind, which would otherwise dereference a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.toolbar = null;
    target.etNo = null;
    target.viewNo = null;
    target.imvNo = null;
    target.tvTime = null;
    target.etPhone = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.rvCar = null;
    target.priceState = null;
    target.couponText = null;
    target.tvTotal = null;
    target.tvMark = null;
    target.rl_time = null;

    // Each anonymous listener captured target, so leaving it set would keep the activity reachable
    // from its views after unbind.
    timeClickView.setOnClickListener(null);
    timeClickView = null;
    remarkView.setOnClickListener(null);
    remarkView = null;
    startAddrView.setOnClickListener(null);
    startAddrView = null;
    endAddrView.setOnClickListener(null);
    endAddrView = null;
    contactsView.setOnClickListener(null);
    contactsView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;
  }
}
