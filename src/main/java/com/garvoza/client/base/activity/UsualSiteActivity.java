/*
 * Lists the user's usual places and lets them add one, delete one or pick one. initData wires the
 * toolbar, state view and adapter, then asks the presenter to load; results come back through
 * showUsualSites or showStatus. Loading repeats on onRestart, so a place added in
 * AddAddressActivity appears on return, and on a click in state 10004. Picking a place returns it
 * to the caller as a Site under the extra key "this is site flag".
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.adapter.AddressAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.UsualSiteContract;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.UsualSiteModel;
import com.garvoza.client.base.presenter.UsualSitePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.List;

/**
 * 常用地点(管理)
 */
public class UsualSiteActivity extends MVPActivity<UsualSitePresenter, UsualSiteModel> implements AddressAdapter.OnAddressActionListener, UsualSiteContract.View2, MultiStateView.StateClickListener {
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.state_view) MultiStateView stateView;
    @BindView(R2.id.rv_site) RecyclerView rvSite;

    /**
     * Created once in initData; each reload replaces its list through setAddresses.
     */
    private AddressAdapter adapter;

    @OnClick(R2.id.fl_add)
    void addSite() {
        // Started without a result request; the new place is picked up by the reload in onRestart.
        Intent intent = new Intent(this, AddAddressActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.usual_site));
        stateView.setOnClickStateListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSite.setLayoutManager(layoutManager);
        adapter = new AddressAdapter();
        adapter.setOnAddressActionListener(this);
        rvSite.setAdapter(adapter);

        // Called last so the adapter and its listener exist before any result arrives.
        presenter.loadUsualSites();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usual_site;
    }

    @Override
    public void onStateClick(int viewState, View view) {
        //错误状态下点击重新加载
        if (viewState == 10004) {
            // Clicks in any other state value are ignored.
            presenter.loadUsualSites();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        presenter.loadUsualSites();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showUsualSites(List<AddressInfo> addressInfos) {
        // The status is set to 10001 before the data, whatever the list size.
        stateView.setStatus(10001);

        adapter.setAddresses(addressInfos);
    }

    @Override
    public void showStatus(int state) {
        stateView.setStatus(state);
    }

    @Override
    public void onAddressSelected(AddressInfo addressInfo) {
        // A null item is ignored; otherwise only its id is sent to the presenter.
        if (addressInfo != null) {
            //删除该常用地点
            presenter.deleteSite(addressInfo.id);
        }
    }

    @Override
    public void onAddressDeleted(AddressInfo addressInfo) {
        if (addressInfo != null) {
            //将该常用地点作为结果返回
            Site site = new Site();
            // The Site takes address as its name and addressDetail as its address.
            site.name = addressInfo.address;
            site.address = addressInfo.addressDetail;
            site.latitude = addressInfo.latitude;
            site.longitude = addressInfo.longitude;
            Intent intent = new Intent();
            intent.putExtra("this is site flag", site);
            // RESULT_OK with a site is set only on this path; leaving by Back keeps the default
            // result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
