/*
 * Attaches GasDetailActivity's view fields and click handlers to the views found under a source
 * view, and detaches them again in unbind. The constructor looks up each required view by id and
 * assigns it to the activity. It then gives five clickable views debouncing listeners that forward
 * to activity methods, keeping each of those views in a field. unbind must run at most once after
 * construction: it clears the listeners, drops every reference, and throws on a second call.
 */
package com.garvoza.client.gasstation.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.RatingBar;

public class GasDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also marks whether the bindings are still active.
   */
  private GasDetailActivity target;

  /**
   * This and the four view fields below keep the clickable views only so unbind can remove their
   * listeners later.
   */
  private View viewNavigator;

  private View viewMoreEvaluate;

  private View viewOilAll;

  private View viewLayout1;

  private View viewPayOil;

  public GasDetailActivity_ViewBinding(final GasDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source hierarchy or the view has
    // another type. The quoted description names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
    target.tvPrivilege = Utils.findRequiredViewAsType(source, R.id.tv_privilege, "field 'tvPrivilege'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.starBar1 = Utils.findRequiredViewAsType(source, R.id.evaluation1, "field 'starBar1'", RatingBar.class);
    target.tvEvaluation1 = Utils.findRequiredViewAsType(source, R.id.tv_evaluation1, "field 'tvEvaluation1'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.lvEvaluation = Utils.findRequiredViewAsType(source, R.id.lv_evaluation, "field 'lvEvaluation'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.evaluation_time, "field 'tvTime'", TextView.class);
    target.starBar2 = Utils.findRequiredViewAsType(source, R.id.evaluation2, "field 'starBar2'", RatingBar.class);
    target.oilNo = Utils.findRequiredViewAsType(source, R.id.oil_no, "field 'oilNo'", TextView.class);
    target.oilPrice = Utils.findRequiredViewAsType(source, R.id.oil_price, "field 'oilPrice'", TextView.class);
    target.gasDiscount = Utils.findRequiredViewAsType(source, R.id.gas_discount, "field 'gasDiscount'", TextView.class);
    target.stationMap = Utils.findRequiredViewAsType(source, R.id.station_map, "field 'stationMap'", EMapView.class);
    target.rlView = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rlView'", RelativeLayout.class);
    // Click targets are found without a cast because only setOnClickListener is needed. The
    // description names the activity method for the error message.
    view = Utils.findRequiredView(source, R.id.imv_navigator, "method 'navigator'");
    viewNavigator = view;
    // A DebouncingOnClickListener ignores rapid repeated clicks, so a double tap runs navigator
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigator();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_evaluate, "method 'moreEvaluate'");
    viewMoreEvaluate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreEvaluate();
      }
    });
    view = Utils.findRequiredView(source, R.id.oil_all, "method 'showAll'");
    viewOilAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAll();
      }
    });
    // Clicking the layout1 container calls hideAll, while the oil_all view above calls showAll.
    view = Utils.findRequiredView(source, R.id.layout1, "method 'hideAll'");
    viewLayout1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_oil, "method 'oilPay'");
    viewPayOil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oilPay();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is cleared before any other work, so a second unbind finds null and throws instead
    // of running twice.
    GasDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views. Any use of these fields after unbind fails
    // with a NullPointerException.
    target.toolbar = null;
    target.recyclerView = null;
    target.stationName = null;
    target.tvPrivilege = null;
    target.tvDistance = null;
    target.starBar1 = null;
    target.tvEvaluation1 = null;
    target.head = null;
    target.name = null;
    target.lvEvaluation = null;
    target.tvTime = null;
    target.starBar2 = null;
    target.oilNo = null;
    target.oilPrice = null;
    target.gasDiscount = null;
    target.stationMap = null;
    target.rlView = null;

    // Each anonymous listener captures target, so it is removed from its view before the reference
    // is dropped; otherwise the views would keep the activity reachable.
    viewNavigator.setOnClickListener(null);
    viewNavigator = null;
    viewMoreEvaluate.setOnClickListener(null);
    viewMoreEvaluate = null;
    viewOilAll.setOnClickListener(null);
    viewOilAll = null;
    viewLayout1.setOnClickListener(null);
    viewLayout1 = null;
    viewPayOil.setOnClickListener(null);
    viewPayOil = null;
  }
}
