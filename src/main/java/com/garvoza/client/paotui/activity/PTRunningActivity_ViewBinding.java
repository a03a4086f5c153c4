/*
 * Binds PTRunningActivity's view fields by resource id and connects four clickable views to
 * topMore, expandView, lookFee and callDriverPhone. The constructor does all binding at once and
 * must finish before the activity reads those fields. If a required id is missing from the source
 * view, ButterKnife throws, with the description text naming the field or method. unbind reverses
 * the work once: it clears the fields, detaches every listener and drops the target, and a second
 * unbind throws.
 */
package com.garvoza.client.paotui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.paotui.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PTRunningActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where null marks the bindings as cleared.
   */
  private PTRunningActivity target;

  /**
   * Each view that receives a listener is kept so unbind can detach it. The money_wen and
   * driver_phone views have no activity field, so they are reachable only through these
   * references.
   */
  private View moreView;

  private View rotateImage;

  private View moneyWenView;

  private View driverPhoneView;

  public PTRunningActivity_ViewBinding(PTRunningActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener, before it is stored in the matching
    // reference field.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rootView = Utils.findRequiredView(source, R.id.activity_running, "field 'rootView'");
    target.driverContainer = Utils.findRequiredView(source, R.id.driver_container, "field 'driverContainer'");
    target.driverHead = Utils.findRequiredViewAsType(source, R.id.driver_head, "field 'driverHead'", CircleImageView.class);
    target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'tvDriverInfo'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'more' and method 'topMore'");
    target.more = view;
    moreView = view;
    // ButterKnife's debouncing listener ignores further clicks until its posted reset runs, so a
    // fast double tap calls topMore only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topMore();
      }
    });
    target.ptExpandLayout = Utils.findRequiredViewAsType(source, R.id.expand_pt_sub, "field 'ptExpandLayout'", ExpandableLayout.class);
    target.ptType = Utils.findRequiredViewAsType(source, R.id.pt_type, "field 'ptType'", TextView.class);
    target.ptTime = Utils.findRequiredViewAsType(source, R.id.pt_time, "field 'ptTime'", TextView.class);
    target.ptStartName = Utils.findRequiredViewAsType(source, R.id.pt_start_name, "field 'ptStartName'", TextView.class);
    target.ptStartDetailed = Utils.findRequiredViewAsType(source, R.id.pt_start_detailed, "field 'ptStartDetailed'", TextView.class);
    target.ptEndName = Utils.findRequiredViewAsType(source, R.id.pt_end_name, "field 'ptEndName'", TextView.class);
    target.ptEndDetailed = Utils.findRequiredViewAsType(source, R.id.pt_end_detailed, "field 'ptEndDetailed'", TextView.class);
    target.ptMoney2 = Utils.findRequiredViewAsType(source, R.id.pt_money_total, "field 'ptMoney2'", TextView.class);
    target.viewNeed = Utils.findRequiredView(source, R.id.rl_need, "field 'viewNeed'");
    target.tvNeedTitle = Utils.findRequiredViewAsType(source, R.id.tv_need_title, "field 'tvNeedTitle'", TextView.class);
    target.tvNeed = Utils.findRequiredViewAsType(source, R.id.tv_need, "field 'tvNeed'", TextView.class);
    target.viewWight = Utils.findRequiredView(source, R.id.rl_wight, "field 'viewWight'");
    target.tvWightTitle = Utils.findRequiredViewAsType(source, R.id.tv_wight_title, "field 'tvWightTitle'", TextView.class);
    target.tvWight = Utils.findRequiredViewAsType(source, R.id.tv_wight, "field 'tvWight'", TextView.class);
    target.viewThings = Utils.findRequiredView(source, R.id.rl_things, "field 'viewThings'");
    target.tvThingsTitle = Utils.findRequiredViewAsType(source, R.id.tv_things_title, "field 'tvThingsTitle'", TextView.class);
    target.tvThings = Utils.findRequiredViewAsType(source, R.id.tv_things, "field 'tvThings'", TextView.class);
    target.viewPic = Utils.findRequiredView(source, R.id.rl_pic, "field 'viewPic'");
    target.tvPicTitle = Utils.findRequiredViewAsType(source, R.id.tv_pic_title, "field 'tvPicTitle'", TextView.class);
    target.serviceView = Utils.findRequiredView(source, R.id.service_view, "field 'serviceView'");
    target.ptServiceRv = Utils.findRequiredViewAsType(source, R.id.pt_service_rv, "field 'ptServiceRv'", RecyclerView.class);
    target.ptRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'ptRvPic'", RecyclerView.class);
    // The rotate view is both a bound field and the click target, so the binder keeps it in two
    // places.
    view = Utils.findRequiredView(source, R.id.imv_rotate, "field 'rotateView' and method 'expandView'");
    target.rotateView = view;
    rotateImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandView();
      }
    });
    // Bound only for its click method, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.money_wen, "method 'lookFee'");
    moneyWenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookFee();
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_phone, "method 'callDriverPhone'");
    driverPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callDriverPhone();
      }
    });
  }

  @Override
  public void unbind() {
    PTRunningActivity target = this.target;
    // Clearing the target first makes a second unbind fail fast instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields read as null, so activity code that touches them
    // later fails with a NullPointerException.
    target.toolbar = null;
    target.rootView = null;
    target.driverContainer = null;
    target.driverHead = null;
    target.tvDriverInfo = null;
    target.mMapView = null;
    target.more = null;
    target.ptExpandLayout = null;
    target.ptType = null;
    target.ptTime = null;
    target.ptStartName = null;
    target.ptStartDetailed = null;
    target.ptEndName = null;
    target.ptEndDetailed = null;
    target.ptMoney2 = null;
    target.viewNeed = null;
    target.tvNeedTitle = null;
    target.tvNeed = null;
    target.viewWight = null;
    target.tvWightTitle = null;
    target.tvWight = null;
    target.viewThings = null;
    target.tvThingsTitle = null;
    target.tvThings = null;
    target.viewPic = null;
    target.tvPicTitle = null;
    target.serviceView = null;
    target.ptServiceRv = null;
    target.ptRvPic = null;
    target.rotateView = null;

    // The listeners capture the activity, so removing them stops the views from keeping it
    // reachable and from dispatching clicks to an unbound target.
    moreView.setOnClickListener(null);
    moreView = null;
    rotateImage.setOnClickListener(null);
    rotateImage = null;
    moneyWenView.setOnClickListener(null);
    moneyWenView = null;
    driverPhoneView.setOnClickListener(null);
    driverPhoneView = null;
  }
}
