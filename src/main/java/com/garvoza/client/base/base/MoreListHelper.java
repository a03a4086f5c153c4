/*
 * Drives a paged list with pull-to-refresh. The constructor wires the refresh layout, the state
 * view and a vertical RecyclerView, and starts the first page through the presenter. The
 * presenter's results come back in onDataLoaded or onLoadError, which update the state view, the
 * adapter and the load-more footer and stop the spinner. Swipe, load-more and a tap on the error
 * state call back into the presenter, so the presenter and this helper call each other in turn.
 */
package com.garvoza.client.base.base;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreAdapter;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.List;

public class MoreListHelper implements
        SwipeRefreshLayout.OnRefreshListener,
        MultiStateView.StateClickListener,
        MoreRecyclerView.OnLoadMoreListener {
    private MoreRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private MultiStateView stateView;
    private MoreAdapter adapter;

    private MorePresenter presenter;
    private Activity activity;

    public MoreListHelper(Activity activity,
                          MorePresenter presenter,
                          MultiStateView stateView,
                          SwipeRefreshLayout refreshLayout,
                          MoreRecyclerView recyclerView,
                          MoreAdapter adapter) {
        // If any argument is null, nothing is stored and no loading starts; each later method then
        // finds null fields and returns, so the helper does nothing.
        if (stateView == null
                || refreshLayout == null
                || recyclerView == null
                || adapter == null
                || presenter == null
                || activity == null) {
            Logger.error("MoreHelper", "stateView, refreshLayout, recyclerView, adapter, presenter is null");
            return;
        }

        this.presenter = presenter;
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        this.stateView = stateView;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        stateView.setOnClickStateListener(this);
        // Ends the spinner 24dp below the top, converted to pixels; at density 2.0 that is 48px.
        refreshLayout.setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, refreshLayout.getResources().getDisplayMetrics()) );
        refreshLayout.setOnRefreshListener(this);
        // The spinner is shown for the first load and is stopped by onDataLoaded or onLoadError.
        refreshLayout.setRefreshing(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        // The first page is requested with loadNextPage rather than refresh.
        presenter.loadNextPage();
    }

    public void onLoadError(boolean isRefresh) {
        if (refreshLayout == null
                || stateView == null
                || recyclerView == null) {
            return;
        }
        // The spinner is stopped on either kind of failure.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed refresh switches the whole list to status 10004, which onStateClick treats as a
        // retry; a failed next page only marks the load-more footer as failed and keeps the rows
        // already shown.
        if (isRefresh) {
            stateView.setStatus(10004);
        } else {
            recyclerView.loadMoreError();
        }
    }

    /**
     * data must not be null. An empty refresh shows state 10005 and leaves the adapter untouched.
     * An empty later page still goes to the adapter. Every caller passes whether this page is the
     * last one (page * size >= total).
     */
    public <T> void onDataLoaded(List<T> data, boolean isLastPage, boolean isRefresh) {
        if (stateView == null
                || adapter == null
                || recyclerView == null
                || refreshLayout == null) {
            return;
        }
        if (isRefresh && data.isEmpty()) {
            stateView.setStatus(10005);
        } else {
            // In the non-empty branch, and for every later page, the state view is set to 10001
            // before the adapter gets the data.
            stateView.setStatus(10001);
            adapter.setData(data, isRefresh);
            if (isRefresh) {
                // After a refresh the list goes back to the top.
                recyclerView.scrollToPosition(0);
            }
            // The last page marks the list as ended; otherwise load-more stays armed.
            if (!isLastPage) {
                recyclerView.loadMoreComplete();
            } else {
                recyclerView.loadMoreEnd();
            }
        }
        // Runs on both branches, so a refresh that comes back empty also stops the spinner.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStateClick(int state, View v) {
        if (stateView == null
                || refreshLayout == null
                || presenter == null) {
            return;
        }
        // Only 10004 reacts to a tap: the list returns to 10001, the spinner shows and the
        // presenter refreshes, without the network check that onRefresh makes.
        switch (state) {
            case 10004:
                stateView.setStatus(10001);
                refreshLayout.setRefreshing(true);
                presenter.refresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (presenter == null || refreshLayout == null) {
            return;
        }
        // presenter and activity are set together in the constructor, so a non-null presenter
        // means activity is non-null too.
        if (DeviceUtil.isNetworkConnected(activity)) {
            presenter.refresh();
        } else {
            // Offline, the presenter is never called, so no result callback would stop the
            // spinner; it is stopped here instead.
            ToastUtil.show(activity, R.string.base_net_error);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        // The next page's result comes back through onDataLoaded with isRefresh false or through
        // onLoadError.
        if (presenter != null) {
            presenter.loadNextPage();
        }
    }
}
