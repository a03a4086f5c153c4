/*
 * Shows the user's collected drivers in a vertical RecyclerView, wrapped by a MultiStateView that
 * reflects the outcome of each load. initData sets up the toolbar, list and click listeners, then
 * asks the presenter to load. The presenter answers through showDrivers, showCollectCount or
 * showMessage. The list is loaded again on every restart and whenever the state view is tapped
 * while in state 10004. Tapping a driver asks the presenter to remove that driver from the
 * collection, keyed by driverId.
 */
package com.garvoza.client.zhuanche.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.adapter.DriverListAdapter;
import com.garvoza.client.zhuanche.contract.CollectContract;
import com.garvoza.client.zhuanche.model.CollectModel;
import com.garvoza.client.zhuanche.presenter.CollectPresenter;

import java.util.List;

@Route(path = "/zhuanche/CollectDriverActivity")
public class CollectDriverActivity extends MVPActivity<CollectPresenter, CollectModel> implements MultiStateView.StateClickListener,DriverListAdapter.OnDriverClickListener,CollectContract.CollectView{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_collect)
    RecyclerView rvCollect;
    @BindView(R.id.state_view)
    MultiStateView stateView;
    /**
     * Created once in initData and kept, so each later showDrivers call replaces its contents
     * instead of building a new adapter.
     */
    private DriverListAdapter adapter;

    @Override
    protected void initData(Bundle savedInstanceState) {

        setupToolbar(toolbar, getString(R.string.zc_collect));

        stateView.setOnClickStateListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置垂直方向的RecyclerView
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCollect.setLayoutManager(manager);

        adapter = new DriverListAdapter(this);
        adapter.setOnDriverClickListener(this);
        rvCollect.setAdapter(adapter);

        // Loading starts only after the adapter is attached, because showDrivers writes into
        // adapter and a result arriving earlier would find it still null.
        presenter.loadCollectedDrivers();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity comes back from being stopped, so the list picks up
        // changes made in the meantime.
        presenter.loadCollectedDrivers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zc_activity_collect_driver;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showDrivers(List<Driver> drivers) {
        // Status 10001 is set for every result before the data is handed over, so an empty list
        // gets the same status as a full one.
        stateView.setStatus(10001);
        adapter.setDrivers(drivers);
    }

    @Override
    public void showCollectCount(int state) {
        // Passes the presenter's state value to stateView unchanged.
        stateView.setStatus(state);
    }

    @Override
    public void onStateClick(int state, View view) {
        // Only state 10004 triggers a reload; taps in any other state do nothing.
        if(state == 10004){
            presenter.loadCollectedDrivers();
        }
    }

    @Override
    public void onDriverClick(Driver driver) {
        // A null driver is ignored; otherwise the removal request is keyed by driverId alone.
        if(driver != null)
            presenter.removeCollect(driver.driverId);

    }
}
