/*
 * Shows the passenger's daijia orders as a paged list with pull to refresh, and opens a screen for
 * an order when it is tapped. createPresenter builds an OrderDJPresenter with an OrderDJModel and
 * this fragment as its view. initView then hands that presenter, the three bound views and an
 * OrderAdapter to MoreListHelper. The presenter's results come back through onDataLoaded and
 * onLoadError, which only forward to the helper. Showing the fragment again, or calling cancel,
 * starts a refresh.
 */
package com.garvoza.client.daijia.fragment;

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
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.R2;
import com.garvoza.client.daijia.contract.OrderDJContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.model.OrderDJModel;
import com.garvoza.client.daijia.presenter.OrderDJPresenter;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.List;

/**
 * Paged, pull-to-refresh list of daijia orders (a tab of OrderActivity). A tap opens the screen
 * for the order's status.
 */
public class OrderDJFragment extends BaseFragment
        implements OrderClickListener, Cancelable, OrderDJContract.OrderListView {
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;
    /**
     * Set in createPresenter and read by initView and cancel, so it must exist before either runs;
     * initView passes it to the helper as is.
     */
    private OrderDJPresenter orderPresenter;
    /**
     * Owns paging, the refresh spinner and the state view once initView has built it; both load
     * callbacks rely on it being non-null.
     */
    private MoreListHelper listController;

    @Override
    protected void initView(ViewGroup container, View root, Bundle savedInstanceState) {
        // View mode 1: the daijia status table of EmUtil.getOrderStatusText.
        OrderAdapter adapter = new OrderAdapter(1);
        // Taps on rows come back to this fragment through onOrderClick.
        adapter.setOnOrderClickListener(this);
        listController = new MoreListHelper(activity, orderPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again the list is reloaded through cancel, so the
        // rows reflect the server's current state.
        if (!hidden) {
            cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter createPresenter() {
        orderPresenter = new OrderDJPresenter();
        orderPresenter.attach(new OrderDJModel(), this);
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
    public void onDataLoaded(List<DJOrder> list, boolean hasMore, boolean isRefresh) {
        listController.onDataLoaded(list, hasMore, isRefresh);
    }

    /**
     * Status 0-2 opens the pay screen once the fee is settled (treatment), else the running
     * screen; 3 and 6 (finished) open the review when rated, else the rating screen.
     */
    @Override
    public void onOrderClick(BaseOrder order) {
        // Only DJOrder carries the status, treatment and review fields read below; any other
        // BaseOrder is ignored.
        if (!(order instanceof DJOrder)) {
            return;
        }
        DJOrder djOrder = (DJOrder) order;
        String link = null;
        // Example: status 1 with treatment true builds the PayActivity link; status 1 with
        // treatment false builds the DJRunningActivity link. Status 4 or 5 matches neither branch,
        // so link stays null.
        if (djOrder.status >= 0 && djOrder.status <= 2) {
            // The running screen takes the id under the key mOrderId, while the other three links
            // use orderId.
            link = djOrder.treatment ? "arouter://app.example/daijia/PayActivity?orderId=" + djOrder.id
                    : "arouter://app.example/daijia/DJRunningActivity?mOrderId=" + djOrder.id;
        } else if (djOrder.status == 3 || djOrder.status == 6) {
            link = djOrder.review ? "arouter://app.example/daijia/OrderReviewActivity?orderId=" + djOrder.id
                    : "arouter://app.example/daijia/OrderEstimateActivity?orderId=" + djOrder.id;
        }
        // link is null for any status outside 0-3 and 6, and this check then skips navigation.
        if (!TextUtils.isEmpty(link)) {
            ARouter.getInstance().build(Uri.parse(link)).navigation();
        }
    }

    @Override
    public void cancel() {
        // The spinner is switched on by hand because this refresh is started in code, not by a
        // pull gesture.
        refreshLayout.setRefreshing(true);
        orderPresenter.refresh();
    }
}
