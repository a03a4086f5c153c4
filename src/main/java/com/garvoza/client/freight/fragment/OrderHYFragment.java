/*
 * Freight order list. Paging, pull-to-refresh and the empty and error states are handed to
 * MoreListHelper, which receives the presenter, the three bound views and the adapter. Presenter
 * results go straight through onDataLoaded and onLoadError to that helper. Tapping an order opens
 * an ARouter deep link chosen by the order's status. Each time the fragment is shown again, it
 * turns on the spinner and reloads.
 */
package com.garvoza.client.freight.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.adapter.OrderAdapter;
import com.garvoza.client.base.adapter.OrderClickListener;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.callback.Cancelable;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.contract.OrderHYContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.model.OrderHYModel;
import com.garvoza.client.freight.presenter.OrderHYPresenter;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.List;

public class OrderHYFragment extends BaseFragment
    implements OrderClickListener, Cancelable, OrderHYContract.View2 {
  @BindView(R2.id.stateView) MultiStateView stateView;
  @BindView(R2.id.refresh) SwipeRefreshLayout refreshLayout;
  @BindView(R2.id.more) MoreRecyclerView recyclerView;
  private OrderHYPresenter orderPresenter;
  private MoreListHelper listController;

  @Override
  protected void initView(ViewGroup container, View root, Bundle savedInstanceState) {
    OrderAdapter adapter = new OrderAdapter(4);
    // The fragment itself receives item clicks in onOrderClick.
    adapter.setOnOrderClickListener(this);
    // orderPresenter must already be created, because the helper takes it here.
    listController = new MoreListHelper(activity, orderPresenter, stateView, refreshLayout, recyclerView, adapter);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      // Being shown again calls cancel, which here reloads the list from the start.
      cancel();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.base_order_refresh;
  }

  @Override
  protected BasePresenter createPresenter() {
    orderPresenter = new OrderHYPresenter();
    orderPresenter.attach(new OrderHYModel(), this);
    return orderPresenter;
  }

  @Override
  public void showMessage(String message) {
    ToastUtil.show(activity, message);
  }

  @Override
  public void onLoadError(boolean isRefresh) {
    listController.onLoadError(isRefresh);
  }

  @Override
  public void onDataLoaded(List<HYOrder> list, boolean hasMore, boolean isRefresh) {
    listController.onDataLoaded(list, hasMore, isRefresh);
  }

  @Override
  public void onOrderClick(BaseOrder order) {
    // Clicks on any other order type are ignored.
    if (!(order instanceof HYOrder)) {
      return;
    }
    HYOrder hyOrder = (HYOrder) order;

    String link = null;
    // For status 0 to 4, a treatment order opens the pay screen with the parameter orderId, and
    // any other order opens the run screen with mOrderId. For status 5, a reviewed order opens the
    // review screen and any other opens the estimate screen. For example, status 5, review false
    // and id 42 gives ...OrderEstimateActivity?orderId=42.
    if (hyOrder.status >= 0 && hyOrder.status <= 4) {
      link = hyOrder.treatment ? "arouter://client.garvoza.com/freight/PayActivity?orderId=" + hyOrder.id
              : "arouter://client.garvoza.com/freight/HyRunActivity?mOrderId=" + hyOrder.id;
    } else if (hyOrder.status == 5) {
      //评价
      link =
              hyOrder.review ? "arouter://client.garvoza.com/freight/OrderReviewActivity?orderId=" + hyOrder.id
              : "arouter://client.garvoza.com/freight/OrderEstimateActivity?orderId=" + hyOrder.id;
    }
    // Any other status leaves link null, so nothing opens.
    if (!TextUtils.isEmpty(link)) {
      ARouter.getInstance().build(Uri.parse(link)).navigation();
    }
  }

  @Override
  public void cancel() {
    // The Cancelable callback is answered by showing the refresh spinner and asking the presenter
    // to reload.
    refreshLayout.setRefreshing(true);
    orderPresenter.refresh();
  }
}
