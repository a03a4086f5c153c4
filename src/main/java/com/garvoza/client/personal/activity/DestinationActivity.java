/*
 * Picks a frequently used address and saves it. initData wires the views and ends with
 * presenter.locate(), whose answer comes back through showDestination as the current place.
 * Tapping that label saves it, and typing runs a search in the stored city through the
 * hand-attached DesSearchPresenter. Results arrive through showSites or showEmpty, and tapping a
 * result saves it the same way. Each save ends in onSaveSuccess or onSaveError, which hide the
 * loading state.
 */
package com.garvoza.client.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.contract.DesSearchContract;
import com.garvoza.client.personal.contract.DestinationContract;
import com.garvoza.client.personal.model.DesSearchModel;
import com.garvoza.client.personal.model.DestinationModel;
import com.garvoza.client.personal.presenter.DesSearchPresenter;
import com.garvoza.client.personal.presenter.DestinationPresenter;

import java.util.List;

/**
 * 常用地址：当前位置或按关键字搜到的地点，点一个即保存
 */
public class DestinationActivity extends MVPActivity<DestinationPresenter, DestinationModel>
        implements DestinationContract.DestinationView, DesSearchContract.DesSearchView,
        SiteAdapter.OnSiteSelectListener {

    private DesSearchPresenter searchPresenter;
    private SiteAdapter siteAdapter;
    private TextView tvCurrent;
    /**
     * Null until showDestination runs, so a tap on the label before then passes null to
     * updateDestination.
     */
    private Site currentSite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_destination;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), getString(R.string.p_destination));
        tvCurrent = (TextView) findViewById(R.id.tv_current);
        tvCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateDestination(currentSite);
            }
        });
        siteAdapter = new SiteAdapter();
        siteAdapter.setOnSiteSelectListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_sites);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(siteAdapter);

        // The search presenter is a second presenter of this screen, attached by hand.
        searchPresenter = new DesSearchPresenter();
        searchPresenter.attach(new DesSearchModel(), this);
        // Read once; an empty string is used when no city is stored.
        final String city = App.getAppPreferences().getString("city", "");
        EditText etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, deletions included, starts a search, even when the trimmed text is
                // empty.
                searchPresenter.search(city, s.toString().trim());
            }
        });

        // Called last, after the label, list and search are all wired.
        presenter.locate();
    }

    @Override
    public void showDestination(Site site) {
        currentSite = site;
        tvCurrent.setText(getString(R.string.p_current_place) + "：" + site.name);
    }

    @Override
    public void showSites(List<Site> sites) {
        hideLoading();
        siteAdapter.setSites(sites);
    }

    @Override
    public void showEmpty() {
        siteAdapter.clearSites();
    }

    @Override
    public void onSiteSelected(Site site) {
        // Same save path as tapping the current-place label.
        presenter.updateDestination(site);
    }

    @Override
    public void onSaveSuccess() {
        hideLoading();
    }

    @Override
    public void onSaveError() {
        hideLoading();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    protected void onDestroy() {
        // Detaches the hand-attached search presenter before the base teardown.
        searchPresenter.detach();
        super.onDestroy();
    }
}
