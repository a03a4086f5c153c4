/*
 * Binds GasActivity's views by id and wires its click and checked-change handlers, acting as its
 * ButterKnife Unbinder. The constructor assigns each target field and keeps the four
 * listener-bearing views in its own fields so that unbind can detach them. unbind clears the
 * target reference first, then nulls every bound field and removes the listeners.
 */
package com.garvoza.client.gasstation.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

public class GasActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks an unbinder that has already
   * run.
   */
  private GasActivity target;

  private View filtrateView;

  private View oilBrandView;

  private View oilOnlyView;

  private View oilNoView;

  public GasActivity_ViewBinding(final GasActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup names the field or method it serves, so a missing view can be reported
    // against it.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.imvNo = Utils.findRequiredViewAsType(source, R.id.imv_no, "field 'imvNo'", ImageView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.imvBrand = Utils.findRequiredViewAsType(source, R.id.imv_brand, "field 'imvBrand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.filtrate, "field 'filtrate' and method 'hide'");
    target.filtrate = view;
    filtrateView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on the panel
    // calls hide once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hide();
      }
    });
    target.rvFiltrate = Utils.findRequiredViewAsType(source, R.id.rv_filtrate, "field 'rvFiltrate'", RecyclerView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreView'", MoreRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.oil_brand, "field 'oilView' and method 'selectBrand'");
    target.oilView = view;
    oilBrandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBrand();
      }
    });
    // oil_only has no field of its own; only the view is kept for unbinding. Its listener calls
    // only and then isOnly with the same checked value, so the reload is requested before the
    // panel is reset.
    view = Utils.findRequiredView(source, R.id.oil_only, "method 'only' and method 'isOnly'");
    oilOnlyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.only(p1);
        target.isOnly(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.oil_no, "method 'selectNo'");
    oilNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNo();
      }
    });
  }

  @Override
  public void unbind() {
    GasActivity target = this.target;
    // A second unbind call throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvNo = null;
    target.imvNo = null;
    target.tvBrand = null;
    target.imvBrand = null;
    target.filtrate = null;
    target.rvFiltrate = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.moreView = null;
    target.oilView = null;

    // The listeners are removed so the released views no longer hold the anonymous handlers, which
    // reference the activity.
    filtrateView.setOnClickListener(null);
    filtrateView = null;
    oilBrandView.setOnClickListener(null);
    oilBrandView = null;
    ((CompoundButton) oilOnlyView).setOnCheckedChangeListener(null);
    oilOnlyView = null;
    oilNoView.setOnClickListener(null);
    oilNoView = null;
  }
}
