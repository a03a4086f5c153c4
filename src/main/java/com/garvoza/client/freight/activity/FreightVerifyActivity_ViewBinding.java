/*
 * Binds a FreightVerifyActivity to its layout. The constructor stores each looked-up view into the
 * activity's fields and sends debounced clicks on btn_create to create; unbind nulls those fields
 * and removes the listener. The button is kept here only so unbind can reach it. The constructor
 * runs once, and unbind may run only once, since a second call throws.
 */
package com.garvoza.client.freight.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.freight.R;

public class FreightVerifyActivity_ViewBinding implements Unbinder {
  private FreightVerifyActivity target;

  private View viewBtnCreate;

  public FreightVerifyActivity_ViewBinding(final FreightVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvWay = Utils.findRequiredViewAsType(source, R.id.rv_way, "field 'rvWay'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCaType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'tvCaType'", TextView.class);
    target.tvYuGuMoney = Utils.findRequiredViewAsType(source, R.id.yugu_money, "field 'tvYuGuMoney'", TextView.class);
    // ll_money is looked up as a plain View with no type check, since the activity only changes
    // its visibility.
    target.returnMOneyView = Utils.findRequiredView(source, R.id.ll_money, "field 'returnMOneyView'");
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tvMove'", TextView.class);
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv_receipt, "field 'tvReceipt'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'tvRemark'", TextView.class);
    // A missing btn_create makes this lookup throw, so the confirm action cannot silently go
    // unbound.
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'create'");
    viewBtnCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.create();
      }
    });
  }

  @Override
  public void unbind() {
    FreightVerifyActivity target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvWay = null;
    target.scrollView = null;
    target.tvTime = null;
    target.tvCaType = null;
    target.tvYuGuMoney = null;
    target.returnMOneyView = null;
    target.tvMoney = null;
    target.tvMove = null;
    target.tvReceipt = null;
    target.tvRemark = null;

    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
  }
}
