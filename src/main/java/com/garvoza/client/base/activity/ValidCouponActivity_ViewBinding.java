/*
 * Binds ValidCouponActivity's toolbar and coupon list by id and type when the layout is bound, and
 * nulls both on unbind.
 */
package com.garvoza.client.base.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class ValidCouponActivity_ViewBinding implements Unbinder {
  private ValidCouponActivity target;

  public ValidCouponActivity_ViewBinding(ValidCouponActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvCoupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rvCoupon'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ValidCouponActivity target = this.target;
    // Nulling target after this check makes a repeated unbind fail at once instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvCoupon = null;
  }
}
