/*
 * Shows every review of one gas station in a list that can be refreshed by pulling and extended by
 * loading more. initData gives the presenter the station id from the intent. It then builds a
 * MoreListHelper from the presenter, state view, refresh layout, recycler view and a review
 * adapter. The presenter's results come back through onDataLoaded and onLoadError, which pass them
 * to the helper unchanged.
 */
package com.garvoza.client.gasstation.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.R2;
import com.garvoza.client.gasstation.adapter.GasEvaluateAdapter;
import com.garvoza.client.gasstation.contract.GasEvaluateContract;
import com.garvoza.client.gasstation.entry.GasEvaluate;
import com.garvoza.client.gasstation.model.GasEvaluateModelImpl;
import com.garvoza.client.gasstation.presenter.GasEvaluatePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.List;

/**
 * 所有评论
 */
public class GasMoreEvaluateActivity extends MVPActivity<GasEvaluatePresenter, GasEvaluateModelImpl>
        implements GasEvaluateContract.ListView {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView recyclerView;

    /**
     * Created in initData; onLoadError and onDataLoaded dereference it, so they must not be called
     * before then.
     */
    private MoreListHelper listHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gas_more_evaluate;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.gas_new_evaluate));
        // The station id is set before the helper is created, so it is already in place for any
        // request the presenter makes afterwards. It is 0 when the extra is missing.
        presenter.gasStationId = getIntent().getLongExtra("mGasId", 0);

        GasEvaluateAdapter adapter = new GasEvaluateAdapter(this);
        listHelper = new MoreListHelper(this, presenter, stateView,
                refreshLayout, recyclerView, adapter);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onLoadError(boolean next) {
        // next tells the helper whether the failed request was for a further page or the first
        // load.
        listHelper.onLoadError(next);
    }

    @Override
    public void onDataLoaded(List<GasEvaluate> list, boolean isLoadMore, boolean hasMore) {
        // The list and both flags go to the helper unchanged; the helper decides how to show the
        // page and whether more can be loaded.
        listHelper.onDataLoaded(list, isLoadMore, hasMore);
    }
}
