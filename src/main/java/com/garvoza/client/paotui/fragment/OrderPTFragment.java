/*
 * Lists the user's errand orders in a pull-to-refresh list and opens the matching screen when an
 * order is tapped. MoreListHelper drives the list: it receives the presenter, views and adapter,
 * and this fragment forwards the presenter's load results and errors to it. Each time the fragment
 * is shown again, cancel starts a fresh refresh. Taps are routed by status and by the inherited
 * treatment and review flags.
 */
package com.garvoza.client.paotui.fragment;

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
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.R2;
import com.garvoza.client.paotui.contract.OrderPTContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.model.OrderPTModel;
import com.garvoza.client.paotui.presenter.OrderPTPresenter;

import java.util.List;

public class OrderPTFragment extends BaseFragment implements OrderClickListener, Cancelable,
        OrderPTContract.OrderPTView {

    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;

    /**
     * Set in createPresenter and passed to MoreListHelper in initView, so createPresenter must run
     * first.
     */
    private OrderPTPresenter presenter6;
    private MoreListHelper listHelper;
    /**
     * The adapter reports taps to onOrderClick; MoreListHelper then owns loading, paging and state
     * display for these views.
     */
    @Override
    protected void initView(ViewGroup container, View root, Bundle savedInstanceState) {
        //adapter
        OrderAdapter adapter = new OrderAdapter(3);
        adapter.setOnOrderClickListener(this);
        //帮助类
        listHelper = new MoreListHelper(activity, presenter6, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_order_refresh;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter6 = new OrderPTPresenter();
        presenter6.attach(new OrderPTModel(), this);
        return presenter6;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshing on show reloads the list after the user comes back from another screen.
        if(!hidden){
            cancel();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(activity, msg);
    }

    /**
     * Both callbacks only delegate, so MoreListHelper decides how refresh and load-more results
     * change the list.
     */
    @Override
    public void onLoadError(boolean isRefresh) {
        listHelper.onLoadError(isRefresh);
    }

    @Override
    public void onDataLoaded(List<PTOrder> data, boolean isRefresh, boolean hasMore) {
        listHelper.onDataLoaded(data,isRefresh,hasMore);
    }

    @Override
    public void onOrderClick(BaseOrder mData) {
        // Only PTOrder items are handled, because routing needs orderId.
        if (mData == null || !(mData instanceof PTOrder)) {
            return;
        }
        PTOrder baseOrder = (PTOrder) mData;
        String nexPath = null;
        // Example: status 2 with treatment false and orderId 57 routes to PTRunningActivity with
        // mOrderId=57; with treatment true it goes to PTPayActivity with orderId=57 instead.
        // Status 4 picks OrderReviewActivity when review is true, otherwise OrderEstimateActivity.
        if(baseOrder.status == 0
                || baseOrder.status == 1
                || baseOrder.status == 2
                || baseOrder.status == 3){
            if(baseOrder.treatment){//预设订单
                nexPath = "arouter://client.example/paotui/PTPayActivity?orderId=" + baseOrder.orderId;
            }else {
                nexPath = "arouter://client.example/paotui/PTRunningActivity?mOrderId=" + baseOrder.orderId;
            }
        }else if(baseOrder.status == 4){
            if(baseOrder.review){
                nexPath = "arouter://client.example/paotui/OrderReviewActivity?orderId="
                        + baseOrder.orderId;
            }else {
                nexPath = "arouter://client.example/paotui/OrderEstimateActivity?orderId="
                        + baseOrder.orderId;
            }

        }

        // Statuses other than 0 to 4 leave the path null, so the tap does nothing.
        if(!TextUtils.isEmpty(nexPath)){
            ARouter.getInstance()
                    .build(Uri.parse(nexPath))
                    .navigation();
        }
    }

    /**
     * Shows the spinner before asking the presenter to refresh, because the refresh does not start
     * from a pull gesture.
     */
    @Override
    public void cancel() {
        refreshLayout.setRefreshing(true);
        presenter6.refresh();
    }
}
