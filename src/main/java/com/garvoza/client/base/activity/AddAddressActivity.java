/*
 * Lets the user search for sites by typing an address and adds the one they pick. The activity
 * fills a SiteAdapter list, sends each text change to the presenter's searchSite with the city
 * saved in app preferences, and gets the results back through showAddresses. A tap on a row
 * arrives in onSiteSelected and goes to the presenter's addAddress. Loading and result states are
 * shown through the MultiStateView.
 */
package com.garvoza.client.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.AddAddressContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.AddAddressModel;
import com.garvoza.client.base.presenter.AddAddressPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MultiStateView;

import java.util.List;

public class AddAddressActivity extends MVPActivity<AddAddressPresenter, AddAddressModel> implements
        SiteAdapter.OnSiteSelectListener, AddAddressContract.View2 {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.state_view)
    MultiStateView stateView;
    @BindView(R2.id.rv) RecyclerView rvView;
    @BindView(R2.id.edit_address) EditText etAddress;

    private SiteAdapter adapter;

    @Override
    protected void initData(Bundle bundle) {
        setupToolbar(toolbar, getString(R.string.add_site));
        final String city = App.getAppPreferences().getString("city", null);
        adapter = new SiteAdapter();
        adapter.setOnSiteSelectListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvView.setLayoutManager(layoutManager);
        rvView.setAdapter(adapter);
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // Fires after every edit, deletions included, so each keystroke starts a new
                // search with the full current text.
                presenter.searchSite(city, s.toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void showMessage(String msg) {
        com.garvoza.client.lib.widget.ToastUtil.show(this, msg);
    }

    @Override
    public void showAddresses(List<Site> siteList) {
        // A null list sets status 10001 and empties the adapter. An empty list sets status 10005
        // but leaves earlier rows in place. A non-empty list sets status 10001 and replaces the
        // rows.
        if (siteList == null) {
            stateView.setStatus(10001);
            adapter.clearSites();
        } else {
            if (siteList.isEmpty()) {
                stateView.setStatus(10005);
            } else {
                stateView.setStatus(10001);
                adapter.setSites(siteList);
            }
        }
    }

    @Override
    public void showProgress() {
        stateView.setStatus(10002);
    }

    @Override
    public void hideProgress() {
        showLoading(true);
    }

    @Override
    public void showEmpty() {
        hideLoading();
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    public void onSiteSelected(Site site) {
        presenter.addAddress(site);
    }
}
