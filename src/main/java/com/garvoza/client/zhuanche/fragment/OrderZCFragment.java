/*
 * Shows the passenger's zhuanche orders in a pull-to-refresh, load-more list and opens the right
 * screen for a tapped order. createPresenter attaches an OrderZCPresenter to an OrderZCModel and
 * this view. The presenter's pages come back through onDataLoaded and onLoadError, which pass them
 * on to MoreListHelper. MoreListHelper owns the state view, the refresh layout and the recycler.
 * initView hands the presenter to MoreListHelper, so createPresenter has to run first. When the
 * tab is shown again after being hidden, cancel reloads the first page.
 */
package com.garvoza.client.zhuanche.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvoza.client.base.adapter.OrderAdapter;
import com.garvoza.client.base.adapter.OrderClickListener;
import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.callback.Cancelable;
import com.garvoza.client.base.entry.BaseOrder;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.OrderZCContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.OrderZCModel;
import com.garvoza.client.zhuanche.presenter.OrderZCPresenter;

import java.util.List;

/**
 * The zhuanche tab of the order list (OrderActivity creates it by name). A tap opens the screen of
 * the order's state: the trip, its settlement, its rating or its review.
 */
public class OrderZCFragment extends BaseFragment implements OrderClickListener, Cancelable, OrderZCContract.OrderZCView {

    /**
     * Set in initView and used by cancel to show the spinner, so cancel must not run before
     * initView.
     */
    private SwipeRefreshLayout refreshLayout;
    private OrderZCPresenter presenter;
    /**
     * Holds the MoreListHelper that wraps the list widgets, not the OrderAdapter itself, which is
     * a local in initView.
     */
    private MoreListHelper adapter;

    @Override
    protected void initView(ViewGroup root, View contentView, Bundle savedInstanceState) {
        MultiStateView stateView = (MultiStateView) contentView.findViewById(R.id.stateView);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);
        MoreRecyclerView recyclerView = (MoreRecyclerView) contentView.findViewById(R.id.more);
        // 2: the zhuanche order type of the order list's status texts
        OrderAdapter adapter = new OrderAdapter(2);
        adapter.setOnOrderClickListener(this);
        // MoreListHelper gets the presenter from createPresenter, so it would get null if initView
        // ran before createPresenter.
        this.adapter = new MoreListHelper(activity, presenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new OrderZCPresenter();
        presenter.attach(new OrderZCModel(), this);
        return presenter;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the tab becomes visible; hiding it does nothing.
        if (!hidden) {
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
    public void onDataLoaded(List<ZCOrder> data, boolean empty, boolean isRefresh) {
        adapter.onDataLoaded(data, empty, isRefresh);
    }

    @Override
    public void onOrderClick(BaseOrder order) {
        // The adapter reports a BaseOrder, and any order that is not a ZCOrder is ignored.
        if (!(order instanceof ZCOrder)) {
            return;
        }
        ZCOrder zcOrder = (ZCOrder) order;
        String path = null;
        // For status 0 to 4, treatment true opens PayActivity and false opens ZCRunningActivity.
        // For status 5, review true opens OrderReviewActivity and false opens
        // OrderEstimateActivity. For example, status 5 with review false goes to
        // OrderEstimateActivity. Any other status leaves path null, so the tap does nothing.
        if (zcOrder.status >= 0 && zcOrder.status <= 4) {
            path = zcOrder.treatment ? "/zhuanche/PayActivity" : "/zhuanche/ZCRunningActivity";
        } else if (zcOrder.status == 5) {
            path = zcOrder.review ? "/zhuanche/OrderReviewActivity" : "/zhuanche/OrderEstimateActivity";
        }
        if (!TextUtils.isEmpty(path)) {
            // The opened screen gets the order id as the long extra "orderId".
            ARouter.getInstance().build(path).withLong("orderId", zcOrder.id).navigation(activity);
        }
    }

    @Override
    public void cancel() {
        // The spinner is switched on before refresh so that a reload that did not start from a
        // pull is still shown.
        refreshLayout.setRefreshing(true);
        presenter.refresh();
    }
}
