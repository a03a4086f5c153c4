/*
 * Connects a CarActivity to its inflated layout and later releases it. The constructor looks up
 * nine views from the source view and writes them into the activity's fields. It also attaches
 * debounced click listeners to four views, which call hide, toRule, toScreen and toViewPrice on
 * the activity. Each clickable view is kept in its own private field, so unbind can detach its
 * listener after the activity's fields are cleared. Calling unbind a second time throws.
 */
package com.garvoza.client.rentcar.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.rentcar.R;

public class CarActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  private CarActivity target;

  private View viewTvRule;

  private View viewPriceView;

  private View viewScreen;

  private View viewViewPrice;

  public CarActivity_ViewBinding(final CarActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws, naming the quoted field, if the id is missing from the layout or the view
    // has another type, so a layout change fails here rather than as a later null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.more, "field 'recyclerView'", MoreRecyclerView.class);
    target.tvQuTime = Utils.findRequiredViewAsType(source, R.id.tv_qu_time, "field 'tvQuTime'", TextView.class);
    target.tvHuanTime = Utils.findRequiredViewAsType(source, R.id.tv_huan_time, "field 'tvHuanTime'", TextView.class);
    target.tvQuAddress = Utils.findRequiredViewAsType(source, R.id.tv_qu_address, "field 'tvQuAddress'", TextView.class);
    target.tvHuanAddress = Utils.findRequiredViewAsType(source, R.id.tv_huan_address, "field 'tvHuanAddress'", TextView.class);
    target.rgPrice = Utils.findRequiredViewAsType(source, R.id.rg_price, "field 'rgPrice'", RadioGroup.class);
    // price_view is both a bound field and a click target, so it is stored in the activity and in
    // viewPriceView.
    view = Utils.findRequiredView(source, R.id.price_view, "field 'priceView' and method 'hide'");
    target.priceView = view;
    viewPriceView = view;
    // The debouncing listener drops clicks that follow too closely, so a quick double tap runs
    // hide once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hide();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule, "method 'toRule'");
    viewTvRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.screen, "method 'toScreen'");
    viewScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_price, "method 'toViewPrice'");
    viewViewPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toViewPrice();
      }
    });
  }

  @Override
  public void unbind() {
    // The target goes into a local before the field is nulled, so this call can keep clearing
    // while any later call sees null and throws.
    CarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvQuTime = null;
    target.tvHuanTime = null;
    target.tvQuAddress = null;
    target.tvHuanAddress = null;
    target.rgPrice = null;
    target.priceView = null;

    // Each anonymous listener captures the activity, so removing them stops the views from keeping
    // the activity reachable.
    viewPriceView.setOnClickListener(null);
    viewPriceView = null;
    viewTvRule.setOnClickListener(null);
    viewTvRule = null;
    viewScreen.setOnClickListener(null);
    viewScreen = null;
    viewViewPrice.setOnClickListener(null);
    viewViewPrice = null;
  }
}
