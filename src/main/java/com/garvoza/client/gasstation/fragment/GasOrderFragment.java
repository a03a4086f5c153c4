/*
 * Lists station orders with pull-to-refresh and paging, through a MoreListHelper over a
 * GasOrderPresenter. The presenter is created in createPresenter and must exist before initView
 * builds the helper with it. Whenever the fragment becomes visible again it calls cancel, which
 * shows the spinner and asks the presenter to refresh.
 */
package com.garvoza.client.gasstation.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.callback.Cancelable;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.adapter.GasOrderAdapter;
import com.garvoza.client.gasstation.contract.GasOrderContract;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.gasstation.model.GasOrderModelImpl;
import com.garvoza.client.gasstation.presenter.GasOrderPresenter;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.List;

/**
 * @说明:加气订单列表
 */
public class GasOrderFragment extends BaseFragment implements Cancelable, GasOrderContract.ListView {

    /**
     * Set in createPresenter; initView hands it to the helper, so it must already be non-null
     * there.
     */
    private GasOrderPresenter presenter5;
    private MoreListHelper pageHelper;

    @BindView(R.id.stateView)
    MultiStateView stateView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.more)
    MoreRecyclerView recyclerView;

    @Override
    protected void initView(ViewGroup container, View view, Bundle savedInstanceState) {
        GasOrderAdapter adapter = new GasOrderAdapter(activity);
        //封装分页帮助类
        pageHelper = new MoreListHelper(activity, presenter5, stateView, refreshLayout, recyclerView, adapter);
    }

    /**
     * Fires when a hide or show transaction changes visibility; the list reloads on show only, not
     * on hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
        presenter5 = new GasOrderPresenter();
        presenter5.attach(new GasOrderModelImpl(), this);
        return presenter5;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(activity, message);
    }

    @Override
    public void onLoadError(boolean more) {
        // Both callbacks delegate to pageHelper, which initView must have created first.
        pageHelper.onLoadError(more);
    }

    @Override
    public void onDataLoaded(List<GasOrder> list, boolean more, boolean hasMore) {
        pageHelper.onDataLoaded(list, more, hasMore);
    }

    /**
     * Meets Cancelable by reloading the list rather than stopping work: the spinner turns on, then
     * the presenter refreshes.
     */
    @Override
    public void cancel() {
        refreshLayout.setRefreshing(true);
        presenter5.refresh();
    }
}
