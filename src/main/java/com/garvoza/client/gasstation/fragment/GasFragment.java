/*
 * Shows the station list with two dropdown filters (fuel grade and brand) and a card-only switch,
 * all driving a GasPresenter. The startup order matters: initView reads the saved location and
 * asks for brand tags, and only when showBrands receives a non-null list does it set the query and
 * create the MoreListHelper, so pageHelper stays null until then. Filter taps update brandTag,
 * noTag or onlyChecked and call reloadStations. reloadStations resubmits the query and refreshes,
 * or retries the brand request if that had failed. brandSelected and noSelected record which
 * dropdown is open, and at most one of them is true.
 */
package com.garvoza.client.gasstation.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.garvoza.client.base.base.BaseFragment;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.login.Login3Activity;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.adapter.FiltrateAdapter;
import com.garvoza.client.gasstation.adapter.GasStationAdapter;
import com.garvoza.client.gasstation.activity.GasDetailActivity;
import com.garvoza.client.gasstation.contract.GasContract;
import com.garvoza.client.gasstation.entry.FiltrateData;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.gasstation.model.GasModelImpl;
import com.garvoza.client.gasstation.presenter.GasPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明:加气站列表
 */

public class GasFragment extends BaseFragment implements FiltrateAdapter.OnFiltrateSelectListener, GasStationAdapter.OnStationClickListener, GasContract.ListView, MultiStateView.StateClickListener {

    /**
     * Set in createPresenter and used from initView on, so createPresenter must have run before
     * initView.
     */
    private GasPresenter presenter4;
    /**
     * Stays null until showBrands gets a non-null list, yet onLoadError and onDataLoaded
     * dereference it directly.
     */
    private MoreListHelper pageHelper;
    private FiltrateAdapter filtrateAdapter;
    /**
     * Fixed fuel-grade options, filled once by initFiltrates.
     */
    private List<FiltrateData> noFiltrates = new ArrayList<>();
    /**
     * Built from the server's tags in showBrands, with an all-brands entry at index 0.
     */
    private List<FiltrateData> brandFiltrates = new ArrayList<>();

    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.imv_no)
    ImageView imvNo;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.imv_brand)
    ImageView imvBrand;
    @BindView(R.id.filtrate)
    View filtrate;
    @BindView(R.id.rv_filtrate)
    RecyclerView rvFiltrate;
    @BindView(R.id.stateView)
    MultiStateView stateView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.more)
    MoreRecyclerView moreView;
    @BindView(R.id.oil_brand)
    View oilView;

    private boolean brandSelected;//品牌项选择
    private boolean noSelected;//型号项选择
    private boolean onlyChecked;//仅加气卡
    private String brandTag;//选择的品牌
    private String noTag;//选择的标号
    /**
     * Read from preferences at startup (0 when nothing was stored) and passed with every setQuery.
     */
    private float lat;
    private float lng;
    /**
     * True after showBrands received null; it makes retries call loadTags instead of refresh,
     * because no pageHelper exists yet.
     */
    private boolean brandLoadFailed;

    @Override
    protected void initView(ViewGroup container, View view, Bundle savedInstanceState) {
        // The spinner shows before the brand request returns; showBrands clears it itself only on
        // failure.
        refreshLayout.setRefreshing(true);
        stateView.setOnClickStateListener(this);
        SharedPreferences pref = App.getAppPreferences();
        lat = pref.getFloat("lat", 0);
        lng = pref.getFloat("lng", 0);
        initFiltrates();
        // Stations are not requested here; they wait until the brand tags arrive in showBrands.
        presenter4.loadTags();
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter4 = new GasPresenter();
        presenter4.attach(new GasModelImpl(), this);
        return presenter4;
    }

    private void initFiltrates() {
        // The first entry has a null tag and starts selected, so picking it sets noTag back to
        // null.
        noFiltrates.add(new FiltrateData("全部", null, true));
        noFiltrates.add(new FiltrateData("-10#柴油", "-10", false));
        noFiltrates.add(new FiltrateData("-20#柴油", "-20", false));
        noFiltrates.add(new FiltrateData("0#柴油", "0", false));
        noFiltrates.add(new FiltrateData("90#汽油", "90", false));
        noFiltrates.add(new FiltrateData("92#汽油", "92", false));
        noFiltrates.add(new FiltrateData("93#汽油", "93", false));
        noFiltrates.add(new FiltrateData("95#汽油", "95", false));
        noFiltrates.add(new FiltrateData("97#汽油", "97", false));
        noFiltrates.add(new FiltrateData("98#汽油", "98", false));
        noFiltrates.add(new FiltrateData("天然气", "天然气", false));
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setAutoMeasureEnabled(true);
        rvFiltrate.setLayoutManager(llm);
        filtrateAdapter = new FiltrateAdapter();
        rvFiltrate.setAdapter(filtrateAdapter);
        // Picks from this single adapter go to onFiltrateSelected, which tells grade from brand by
        // which tab flag is set.
        filtrateAdapter.setOnSelectListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gas_fragment;
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(activity, message);
    }

    @Override
    public void onLoadError(boolean more) {
        pageHelper.onLoadError(more);
    }

    @Override
    public void onDataLoaded(List<GasStation> list, boolean more, boolean hasMore) {
        pageHelper.onDataLoaded(list, more, hasMore);
    }

    @Override
    public void showBrands(List<String> brands) {
        // Cleared first, so a successful retry wipes out an earlier failure.
        brandLoadFailed = false;
        // Null means the request failed. An empty list means it succeeded with no brands: the
        // brand tab is disabled, but the station list is still built.
        if (brands == null || brands.isEmpty()) {
            oilView.setEnabled(false);
            if (brands == null) {
                brandLoadFailed = true;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // 10004 is the status onStateClick answers with a retry; returning here leaves
                // pageHelper null.
                stateView.setStatus(10004);
                return;
            }
        } else {
            FiltrateData data;
            for (String brand : brands) {
                data = new FiltrateData();
                data.tag = brand;
                data.name = brand;
                brandFiltrates.add(data);
            }
            // Added last but inserted at index 0, so the all-brands choice (null tag, preselected)
            // heads the list.
            FiltrateData data2 = new FiltrateData("全部品牌", null, true);
            brandFiltrates.add(0, data2);
            oilView.setEnabled(true);
        }
        presenter4.setQuery(brandTag, noTag, onlyChecked, lat, lng);
        //封装分页帮助类
        GasStationAdapter adapter = new GasStationAdapter();
        adapter.setOnStationClickListener(this);
        // From here on reloadStations can refresh, since it checks pageHelper before doing so.
        pageHelper = new MoreListHelper(activity, presenter4, stateView, refreshLayout, moreView, adapter);
    }

    @Override
    public void onStateClick(int viewState, View view) {
        // Only status 10004 is handled; 10001 is set together with the spinner before retrying.
        if (viewState == 10004) {
            stateView.setStatus(10001);
            refreshLayout.setRefreshing(true);
            // Without a helper there is no station list yet, so a failed brand load is retried
            // from the start.
            if (brandLoadFailed) {
                presenter4.loadTags();
            } else {
                presenter4.refresh();
            }
        }
    }

    @OnClick(R.id.filtrate)
    void hide() {
        resetFiltrate();
    }

    /**
     * Bound to the same switch as isOnly; the binding calls only first, so the query reloads and
     * then the panel closes.
     */
    @OnCheckedChanged(R.id.oil_only)
    void only(boolean check) {
        onlyChecked = check;
        reloadStations();
    }

    @OnCheckedChanged(R.id.oil_only)
    void isOnly(boolean check) {
        resetFiltrate();
    }

    @OnClick(R.id.oil_brand)
    void selectBrand() {
        // Opening the brand dropdown closes the grade one, and the brand tab is styled for the
        // state it is about to take. For example, with brandSelected false the tab turns orange,
        // brandSelected becomes true and the brand list shows; a second tap reverses this.
        noSelected = false;
        setTabStyle(noSelected, tvNo, imvNo);
        setTabStyle(!brandSelected, tvBrand, imvBrand);
        boolean visible = brandSelected = !brandSelected;
        // If the grade panel was already open, it stays visible and only switches to the brand
        // list, because setFiltrateVisible ignores a request for the state it is already in.
        if (visible) filtrateAdapter.setFiltrates(brandFiltrates);
        setFiltrateVisible(visible);
    }

    @OnClick(R.id.oil_no)
    void selectNo() {
        // Mirror of selectBrand for the grade tab: it closes the brand dropdown and toggles the
        // grade one.
        brandSelected = false;
        setTabStyle(brandSelected, tvBrand, imvBrand);
        setTabStyle(!noSelected, tvNo, imvNo);
        boolean visible = noSelected = !noSelected;
        if (visible) filtrateAdapter.setFiltrates(noFiltrates);
        setFiltrateVisible(visible);
    }

    @Override
    public boolean closePanelOnBack() {
        // Returning true tells the caller that the back press was used to close the panel.
        if (filtrate.getVisibility() == View.VISIBLE) {
            resetFiltrate();
            return true;
        }
        return false;
    }

    /**
     * Closes whichever dropdown is open and greys both tabs; the overlay tap, the card switch,
     * back and every filter pick all use it.
     */
    private void resetFiltrate() {
        brandSelected = false;
        noSelected = false;
        setTabStyle(brandSelected, tvBrand, imvBrand);
        setTabStyle(noSelected, tvNo, imvNo);
        setFiltrateVisible(false);
    }

    private void reloadStations() {
        // Before a station list exists, a filter change retries the brand request after a failure.
        // If pageHelper is null and no failure is recorded, the new filter is only stored, and
        // showBrands' setQuery picks it up later.
        if (brandLoadFailed) {
            presenter4.loadTags();
        } else if (pageHelper != null) {
            presenter4.setQuery(brandTag, noTag, onlyChecked, lat, lng);
            stateView.setStatus(10001);
            refreshLayout.setRefreshing(true);
            presenter4.refresh();
        }
    }

    private void setFiltrateVisible(boolean shown) {
        // Acts only on an actual change of visibility, so repeated calls do not replay the
        // animation.
        if (shown) {
            if (filtrate.getVisibility() != View.VISIBLE) {
                filtrate.setVisibility(View.VISIBLE);
                filtrate.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.gas_in2));
                filtrate.setEnabled(true);
            }
        } else {
            if (filtrate.getVisibility() == View.VISIBLE) {
                filtrate.setEnabled(false);
                filtrate.setVisibility(View.GONE);
                filtrate.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.gas_out));
            }
        }
    }

    /**
     * A selected tab gets orange text and the gas_arrow2 icon; an unselected one gets black text
     * at alpha 148 of 255 and gas_arrow.
     */
    private void setTabStyle(boolean selected, TextView content, ImageView arrow) {
        if (selected) {
            content.setTextColor(Color.rgb(253, 95, 18));
            arrow.setImageResource(R.mipmap.gas_arrow2);
        } else {
            content.setTextColor(Color.argb(148, 0, 0, 0));
            arrow.setImageResource(R.mipmap.gas_arrow);
        }
    }

    @Override
    public void onFiltrateSelected(FiltrateData data) {
        // noSelected and brandSelected tell which dropdown produced the tap; at most one of them
        // is true.
        if (noSelected) {
            // Reloads only when the picked name differs from the tab's current text; the grade
            // tab's text becomes the gas_no string followed by the name.
            if (!TextUtils.equals(data.name, tvNo.getText())) {
                tvNo.setText(getString(R.string.gas_no) + data.name);
                noTag = data.tag;
                reloadStations();
            }
        } else if (brandSelected) {
            if (!TextUtils.equals(data.name, tvBrand.getText())) {
                tvBrand.setText(data.name);
                brandTag = data.tag;
                reloadStations();
            }
        }
        // Runs for every pick, changed or not, so the panel closes each time.
        resetFiltrate();
    }

    @Override
    public void onStationClick(GasStation station) {//接受到点击事件
        // Details require login, so a logged-out user is sent to the login screen and no detail
        // screen opens.
        if (!EmUtil.isLoggedIn()) {
            startActivity(new Intent(activity, Login3Activity.class));
        } else {
            Intent detailIntent = new Intent(activity, GasDetailActivity.class);
            detailIntent.putExtra("gasStationId", station.gsId);
            detailIntent.putExtra("distanceStr", station.distanceStr);
            // Only the first price entry's grade is passed on, and it is left out when the list is
            // null or empty.
            if (station.priceList != null && !station.priceList.isEmpty()) {
                detailIntent.putExtra("gasNumber", station.priceList.get(0).gasNum);
            }
            startActivity(detailIntent);
        }
    }
}
