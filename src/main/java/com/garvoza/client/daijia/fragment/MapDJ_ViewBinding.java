/*
 * Connects a MapDJ instance to its inflated layout. The constructor looks up ten views by id and
 * stores them in the target's fields. It then finds ten more views and gives each a
 * DebouncingOnClickListener that forwards the click to one MapDJ method, keeping each clicked view
 * in a field of this binding. The target reference shows whether the binding is live. unbind must
 * follow the constructor and run only once: it nulls the target's view fields, removes every
 * listener, and throws if called again.
 */
package com.garvoza.client.daijia.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.daijia.R;
import com.garvoza.client.lib.widget.MultiStateView;

/**
 * Attaches MapDJ's views and click handlers to the inflated layout. unbind undoes both.
 */
public class MapDJ_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as proof that it already ran.
   */
  private MapDJ target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View lookFeeView;
  private View choiceTimeView;
  private View choiceEndView;
  private View choiceContactsView;
  private View lookCouponView;
  private View choiceStartView;
  private View toOutCollectView;
  private View toEndCollectView;
  private View createOrderView;
  private View locationView;

  /**
   * Every lookup goes through Utils.findRequiredView or findRequiredViewAsType, which throw when
   * the id is absent from source, so the layout must contain every id used here; the quoted string
   * names the field or method in that error.
   */
  public MapDJ_ViewBinding(final MapDJ target, View source) {
    this.target = target;

    // Reused for each clicked view; each view is copied into its own field before the variable is
    // reassigned, or unbind could not reach it.
    View view;
    // rootView and viewPhone are bound as plain View; the other fields use findRequiredViewAsType,
    // which also throws if the view found has a different class.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.priceState = Utils.findRequiredViewAsType(source, R.id.priceState, "field 'priceState'", MultiStateView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.viewPhone = Utils.findRequiredView(source, R.id.view_phone, "field 'viewPhone'");
    target.tvEstimate = Utils.findRequiredViewAsType(source, R.id.tvEstimate, "field 'tvEstimate'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    // The same pattern repeats for every click target: find the view, keep it for unbind, then
    // attach a listener that calls the matching MapDJ method.
    view = Utils.findRequiredView(source, R.id.tv_time_test, "method 'lookFee'");
    lookFeeView = view;
    // ButterKnife's DebouncingOnClickListener suppresses a repeated click delivered in quick
    // succession, so a fast double tap reaches lookFee once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookFee();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_time, "method 'choiceTime'");
    choiceTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end, "method 'choiceEnd'");
    choiceEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone, "method 'choiceContacts'");
    choiceContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceContacts();
      }
    });
    // tvCoupon is already stored in target.tvCoupon above; the same view is looked up again here
    // so it can also carry the lookCoupon click.
    view = Utils.findRequiredView(source, R.id.tvCoupon, "method 'lookCoupon'");
    lookCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_start, "method 'choiceStart'");
    choiceStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ss, "method 'toOutCollect'");
    toOutCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOutCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_es, "method 'toEndCollect'");
    toEndCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEndCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCreate, "method 'createOrder'");
    createOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLocation, "method 'location'");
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
    // The target is copied to a local and the field is cleared first, so a second unbind fails at
    // the null check instead of touching views that are already gone.
    MapDJ target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any MapDJ code that reads these fields gets null, so it must not use them once
    // the binding is cleared.
    target.rootView = null;
    target.priceState = null;
    target.tvTime = null;
    target.tvCoupon = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.etPhone = null;
    target.viewPhone = null;
    target.tvEstimate = null;
    target.mTabLayout = null;

    // Each listener is removed before its view field is dropped, so the views no longer hold
    // anonymous listeners that reference the target.
    lookFeeView.setOnClickListener(null);
    lookFeeView = null;
    choiceTimeView.setOnClickListener(null);
    choiceTimeView = null;
    choiceEndView.setOnClickListener(null);
    choiceEndView = null;
    choiceContactsView.setOnClickListener(null);
    choiceContactsView = null;
    lookCouponView.setOnClickListener(null);
    lookCouponView = null;
    choiceStartView.setOnClickListener(null);
    choiceStartView = null;
    toOutCollectView.setOnClickListener(null);
    toOutCollectView = null;
    toEndCollectView.setOnClickListener(null);
    toEndCollectView = null;
    createOrderView.setOnClickListener(null);
    createOrderView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
