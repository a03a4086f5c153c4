/*
 * Assigns GasReviewActivity's view fields and clears them again. The constructor looks up each
 * view by id under the source view and stores it on the matching activity field; unbind nulls
 * them. The held target is the only state, so unbind works once per binding.
 */
package com.garvoza.client.gasstation.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.gasstation.R;
import com.garvoza.client.lib.widget.RatingBar;

public class GasReviewActivity_ViewBinding implements Unbinder {
  private GasReviewActivity target;

  public GasReviewActivity_ViewBinding(GasReviewActivity target, View source) {
    this.target = target;

    // Each lookup is required. The quoted description names the field in the error raised when the
    // id is absent or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'stationName'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.star, "field 'starBar'", RatingBar.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    GasReviewActivity target = this.target;
    // Because target is cleared first, a second unbind throws here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stationName = null;
    target.payMoney = null;
    target.starBar = null;
    target.tvRemark = null;
  }
}
