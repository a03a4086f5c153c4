/*
 * Lists gas stations near the location stored under the "lat"/"lng" preferences, filtered by fuel
 * grade, by brand and by the "only" checkbox. initData reads those coordinates, fills the fixed
 * grade list and asks the presenter for brand tags. showBrands then sets the query and builds the
 * MoreListHelper that receives every later page through onDataLoaded and onLoadError. The two
 * header selectors toggle one shared drop-down panel whose adapter is swapped between the grade
 * and brand lists, and picking an entry stores its tag and reruns the query through reloadData.
 * Tapping a station opens GasDetailActivity with the station id, its distance text and the grade
 * of its first price.
 */
package com.garvoza.client.gasstation.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.base.MoreListHelper;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.R2;
import com.garvoza.client.gasstation.adapter.FiltrateAdapter;
import com.garvoza.client.gasstation.adapter.GasStationAdapter;
import com.garvoza.client.gasstation.contract.GasContract;
import com.garvoza.client.gasstation.entry.FiltrateData;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.gasstation.model.GasModelImpl;
import com.garvoza.client.gasstation.presenter.GasPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.lib.widget.more.MoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gasstation/GasActivity")
public class GasActivity extends MVPActivity<GasPresenter, GasModelImpl> implements FiltrateAdapter.OnFiltrateSelectListener, GasStationAdapter.OnStationClickListener, GasContract.ListView, MultiStateView.StateClickListener {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv_no)
    TextView tvNo;
    @BindView(R2.id.imv_no)
    ImageView imvNo;
    @BindView(R2.id.tv_brand)
    TextView tvBrand;
    @BindView(R2.id.imv_brand)
    ImageView imvBrand;
    @BindView(R2.id.filtrate)
    View filtrate;
    @BindView(R2.id.rv_filtrate)
    RecyclerView rvFiltrate;
    @BindView(R2.id.stateView)
    MultiStateView stateView;
    @BindView(R2.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R2.id.more)
    MoreRecyclerView moreView;
    @BindView(R2.id.oil_brand)
    View oilView;

    /**
     * Created only in showBrands after a non-null tag result, so it stays null until tags have
     * loaded; reloadData checks it for null before querying.
     */
    private MoreListHelper moreHelper;
    /**
     * Read once in initData from preferences, defaulting to 0.0 when nothing has been stored, and
     * passed into every setQuery call.
     */
    private float latitude;
    private float longitude;
    /**
     * Tags of the current brand and grade picks. Both start null, which matches the null tag of
     * each list's first entry, so no filter is applied at first.
     */
    private String brandTag;
    private String gasNoTag;
    private boolean onlyChecked;
    private List<FiltrateData> gasNoList = new ArrayList<>();
    private List<FiltrateData> brandList = new ArrayList<>();
    private FiltrateAdapter filtrateAdapter;
    /**
     * At most one of these two flags is true, because each selector clears the other before
     * toggling itself. onFiltrateSelected uses them to tell which list the picked entry came from.
     */
    private boolean brandSelected;
    private boolean gasNoSelected;
    //加载油品失败
    private boolean loadFailed;


    /**
     * Tapping the panel's own background closes it without changing any filter.
     */
    @OnClick(R2.id.filtrate)
    void hide() {
        resetFiltrate();
    }

    /**
     * The binding calls this before isOnly on the same checkbox change, so the reload is requested
     * first and the panel is closed afterwards.
     */
    @OnCheckedChanged(R2.id.oil_only)
    void only(boolean check) {
        onlyChecked = check;
        reloadData();
    }

    /**
     * The first tap clears the brand highlight, highlights the grade selector, loads gasNoList
     * into the shared adapter and opens the panel; a second tap closes it. The adapter list is
     * swapped only when opening, so closing leaves whichever list was last shown.
     */
    @OnClick(R2.id.oil_no)
    void selectNo() {
        brandSelected = false;
        updateSelector(brandSelected, tvBrand, imvBrand);

        updateSelector(!gasNoSelected, tvNo, imvNo);
        gasNoSelected = !gasNoSelected;
        if (gasNoSelected) {
            filtrateAdapter.setFiltrates(gasNoList);
        }
        showFiltrate(gasNoSelected);
    }

    /**
     * Mirror of selectNo for brandList. showBrands disables oilView when the tag result is null or
     * empty.
     */
    @OnClick(R2.id.oil_brand)
    void selectBrand() {
        gasNoSelected = false;
        updateSelector(gasNoSelected, tvNo, imvNo);

        updateSelector(!brandSelected, tvBrand, imvBrand);
        brandSelected = !brandSelected;
        if (brandSelected) {
            filtrateAdapter.setFiltrates(brandList);
        }
        showFiltrate(brandSelected);
    }

    /**
     * Second handler on the same checkbox; it closes any open panel after only has queued the
     * reload.
     */
    @OnCheckedChanged(R2.id.oil_only)
    void isOnly(boolean check) {
        resetFiltrate();
    }

    /**
     * Starts the refresh spinner and fetches brand tags. The station query is not issued here but
     * in showBrands, once tags have arrived.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.gas_station));
        refreshLayout.setRefreshing(true);
        stateView.setOnClickStateListener(this);
        SharedPreferences preferences = App.getAppPreferences();
        latitude = preferences.getFloat("lat", 0.0f);
        longitude = preferences.getFloat("lng", 0.0f);

        initFiltrate();
        presenter.loadTags();

    }

    /**
     * 初始化油号选择project
     */
    private void initFiltrate() {
        // Fixed grade list. The first entry has a null tag, so choosing it clears the grade
        // filter, and it starts selected; every other entry carries the tag sent to the query.
        gasNoList.add(new FiltrateData("全部", null, true));
        gasNoList.add(new FiltrateData("-10#柴油", "-10", false));
        gasNoList.add(new FiltrateData("-20#柴油", "-20", false));
        gasNoList.add(new FiltrateData("0#柴油", "0", false));
        gasNoList.add(new FiltrateData("90#汽油", "90", false));
        gasNoList.add(new FiltrateData("92#汽油", "92", false));
        gasNoList.add(new FiltrateData("93#汽油", "93", false));
        gasNoList.add(new FiltrateData("95#汽油", "95", false));
        gasNoList.add(new FiltrateData("97#汽油", "97", false));
        gasNoList.add(new FiltrateData("98#汽油", "98", false));
        gasNoList.add(new FiltrateData("天然气", "天然气", false));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        rvFiltrate.setLayoutManager(layoutManager);
        filtrateAdapter = new FiltrateAdapter();
        rvFiltrate.setAdapter(filtrateAdapter);

        filtrateAdapter.setOnSelectListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gas;
    }


    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    /**
     * Both load callbacks delegate to moreHelper, which showBrands creates before any station
     * query is issued.
     */
    @Override
    public void onLoadError(boolean isRefresh) {
        moreHelper.onLoadError(isRefresh);
    }

    @Override
    public void onDataLoaded(List<GasStation> data, boolean isRefresh, boolean hasMore) {
        moreHelper.onDataLoaded(data, isRefresh, hasMore);
    }

    /**
     * Handles three outcomes. Null means the tag request failed: the brand button is disabled,
     * loadFailed is set, the spinner stops and the state view gets the status that onStateClick
     * retries. An empty list disables the brand button but still goes on to the station query. A
     * non-empty list is appended to brandList behind a null-tag first entry; for example, tags [A,
     * B] give [all, A, B] with the first entry selected.
     */
    @Override
    public void showBrands(List<String> brands) {
        GasStationAdapter adapter;
        loadFailed = false;
        if (brands == null || brands.isEmpty()) {
            oilView.setEnabled(false);
            if (brands == null) {//加载失败
                loadFailed = true;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                stateView.setStatus(10004);
                return;
            }

        } else {
            for (String brand : brands) {
                FiltrateData data = new FiltrateData();
                data.tag = brand;
                data.name = brand;

                brandList.add(data);
            }
            // Inserted at index 0 after the loop, so the null-tag entry, which clears the brand
            // filter, heads the list.
            brandList.add(0, new FiltrateData("全部品牌", null, true));
            oilView.setEnabled(true);
        }

        // The query is set before the helper is built, using whatever filters the user chose while
        // the tags were loading.
        presenter.setQuery(brandTag, gasNoTag, onlyChecked, latitude, longitude);
        adapter = new GasStationAdapter();
        adapter.setOnStationClickListener(this);
        moreHelper = new MoreListHelper(this, (MorePresenter) presenter, stateView, refreshLayout, moreView, adapter);

    }

    /**
     * Reacts only to status 10004, the one showBrands sets on a tag failure. It switches to
     * loading and retries the tags when loadFailed is set, and the station list otherwise.
     */
    @Override
    public void onStateClick(int viewState, View view) {
        // 10004: error state, 10001: loading state
        if (viewState == 10004) {
            stateView.setStatus(10001);
            refreshLayout.setRefreshing(true);
            if (loadFailed) {
                presenter.loadTags();
            } else {
                presenter.refresh();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is open, back closes it and returns without calling super.onKeyDown, so
        // the key is not passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filtrate.getVisibility() == View.VISIBLE) {
                resetFiltrate();

                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重置油品选择条件
     */
    private void resetFiltrate() {
        // Clears both selector flags and highlights but keeps brandTag and gasNoTag, so the
        // applied filters survive closing the panel.
        brandSelected = false;
        gasNoSelected = false;
        updateSelector(brandSelected, tvBrand, imvBrand);
        updateSelector(gasNoSelected, tvNo, imvNo);

        showFiltrate(false);
    }

    /**
     * After a tag failure it reloads the tags, whose success runs setQuery itself. When a helper
     * exists, it pushes the current filters and refreshes. Before either has happened it does
     * nothing, and the stored filters are picked up when showBrands calls setQuery.
     */
    private void reloadData() {
        if (loadFailed) {
            presenter.loadTags();
        } else if (moreHelper != null) {
            presenter.setQuery(brandTag, gasNoTag, onlyChecked, latitude, longitude);
            stateView.setStatus(10001);
            refreshLayout.setRefreshing(true);
            presenter.refresh();
        }
    }

    /**
     * 动画显示油品选择project
     */
    private void showFiltrate(boolean show) {
        // Each branch acts only on a real visibility change, so repeated calls with the same value
        // neither replay the animation nor toggle the enabled state.
        if (show) {
            if (filtrate.getVisibility() != View.VISIBLE) {
                filtrate.setVisibility(View.VISIBLE);

                filtrate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gas_in2));
                filtrate.setEnabled(true);
            }
        } else {
            if (filtrate.getVisibility() == View.VISIBLE) {
                filtrate.setEnabled(false);
                filtrate.setVisibility(View.GONE);
                filtrate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gas_out));

            }
        }
    }

    /**
     * A highlighted selector gets opaque orange text and the gas_arrow2 icon. Others get black
     * text at alpha 148 of 255, about 58% opacity, and gas_arrow.
     */
    private void updateSelector(boolean selected, TextView textView, ImageView imageView) {
        if (selected) {
            textView.setTextColor(Color.rgb(253, 95, 18));
            imageView.setImageResource(R.mipmap.gas_arrow2);
        } else {
            textView.setTextColor(Color.argb(148, 0, 0, 0));
            imageView.setImageResource(R.mipmap.gas_arrow);
        }
    }

    /**
     * Uses the open selector flag to decide whether the pick is a grade or a brand, reloads only
     * when the picked name differs from the label's current text, and then closes the panel in
     * every case. The grade label is set to the gas_no string followed by the name, while the
     * brand label holds the name alone.
     */
    @Override
    public void onFiltrateSelected(FiltrateData filtrate) {
        if (gasNoSelected) {
            if (!TextUtils.equals(filtrate.name, tvNo.getText())) {
                tvNo.setText(getString(R.string.gas_no) + filtrate.name);
                gasNoTag = filtrate.tag;
                reloadData();
            }
        } else if (brandSelected) {
            if (!TextUtils.equals(filtrate.name, tvBrand.getText())) {
                tvBrand.setText(filtrate.name);
                brandTag = filtrate.tag;
                reloadData();
            }
        }
        resetFiltrate();
    }

    /**
     * Sends the station id, its distance text and, when the price list is non-empty, the grade of
     * its first price. GasDetailActivity reads these same keys and preselects that grade.
     */
    @Override
    public void onStationClick(GasStation station) {
        Intent intent = new Intent(GasActivity.this, GasDetailActivity.class);
        intent.putExtra("gasStationId", station.gsId);
        intent.putExtra("distanceStr", station.distanceStr);
        if (station.priceList != null && !station.priceList.isEmpty()) {
            intent.putExtra("gasNumber", station.priceList.get(0).gasNum);
        }

        startActivity(intent);
    }

}
