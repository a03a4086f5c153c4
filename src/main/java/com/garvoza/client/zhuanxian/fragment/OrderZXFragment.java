/*
 * Shows this module's orders in a refreshable, pageable list built from OrderAdapter wrapped in
 * MoreListHelper, backed by OrderZXPresenter attached to OrderZXModel. Each time the fragment
 * becomes visible, it calls cancel(), which shows the spinner and asks the presenter to refresh. A
 * tap on an order picks one of four screens from its status and flags, and opens it through an
 * ARouter path that carries the order id as a query parameter.
 */
package com.garvoza.client.zhuanxian.fragment;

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
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.base.callback.Cancelable;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.OrderZXContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.OrderZXModel;
import com.garvoza.client.zhuanxian.presenter.OrderZXPresenter;

import java.util.List;

public class OrderZXFragment extends BaseFragment implements OrderClickListener, Cancelable, OrderZXContract.View2 {
    @BindView(R.id.stateView)
    MultiStateView stateView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.more)
    MoreRecyclerView recyclerView;

    private OrderZXPresenter presenter;
    private MoreListHelper adapter;


    @Override
    protected void initView(ViewGroup root, View contentView, Bundle savedInstanceState) {
        OrderAdapter adapter = new OrderAdapter(5);
        adapter.setOnOrderClickListener(this);
        // The field adapter is the MoreListHelper; the local adapter above is the OrderAdapter it
        // wraps.
        this.adapter = new MoreListHelper(activity, presenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new OrderZXPresenter();
        presenter.attach(new OrderZXModel(), this);
        return presenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reuses cancel() as the trigger that refreshes the list whenever the fragment is
            // shown again.
            cancel();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onLoadError(boolean isRefresh) {
        adapter.onLoadError(isRefresh);
    }

    @Override
    public void onDataLoaded(List<ZXOrder> data, boolean empty, boolean isRefresh) {
        adapter.onDataLoaded(data, empty, isRefresh);
    }

    @Override
    public void onOrderClick(BaseOrder order) {
        if (null == order) {
            return;
        }
        // Orders that are not ZXOrder are ignored.
        if (order instanceof ZXOrder) {
            ZXOrder zxOrder = (ZXOrder) order;
            String path = null;
            // Status 0 to 4 opens the pay screen if treatment is true and the run screen
            // otherwise. Status 5 opens the review screen if review is true and the estimate
            // screen otherwise. Any other status leaves path null, so nothing opens. For example,
            // status 3 with treatment false and orderId 42 gives
            // "/zhuanxian/ZXRunActivity?mOrderId=42". Note that the run screen's parameter is
            // named mOrderId, not orderId.
            if (zxOrder.status >= 0 && zxOrder.status <= 4) {
                if (zxOrder.treatment) {
                    path = "/zhuanxian/PayActivity?orderId=" + zxOrder.orderId;
                } else {
                    path = "/zhuanxian/ZXRunActivity?mOrderId=" + zxOrder.orderId;
                }
            } else if (zxOrder.status == 5) {
                if (zxOrder.review) {
                    path = "/zhuanxian/OrderReviewActivity?orderId=" + zxOrder.orderId;
                } else {
                    path = "/zhuanxian/OrderEstimateActivity?orderId=" + zxOrder.orderId;
                }
            }
            if (!TextUtils.isEmpty(path)) {
                ARouter.getInstance().build(Uri.parse(path)).navigation();
            }
        }
    }

    /**
     * Called when the fragment is shown again: it shows the refresh spinner and asks the presenter
     * to reload from the start.
     */
    @Override
    public void cancel() {
        refreshLayout.setRefreshing(true);
        presenter.refresh();
    }


}
