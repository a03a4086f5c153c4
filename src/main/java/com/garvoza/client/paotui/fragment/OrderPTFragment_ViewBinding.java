/*
 * Connects OrderPTFragment's three annotated view fields to the inflated layout. The constructor
 * looks up the required views by id and stores them in the fragment, and unbind sets the same
 * fields back to null. There are no click bindings.
 */
package com.garvoza.client.paotui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.paotui.R;

public class OrderPTFragment_ViewBinding implements Unbinder {
  private OrderPTFragment target;

  public OrderPTFragment_ViewBinding(OrderPTFragment target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", MultiStateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.more, "field 'recyclerView'", MoreRecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderPTFragment target = this.target;
    // Because target is cleared on the first call, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
