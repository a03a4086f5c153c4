/*
 * Shows the rental stores of one city and hands the tapped store back to the screen that launched
 * it. initData reads the city and two flags from the launching intent, builds the list, and asks
 * the presenter to load stores near the saved coordinates. The presenter answers through
 * showLoading, showStores and hideLoading. Tapping the city label does one of three things,
 * depending on the flags: it refuses with a message, opens AddressActivity with request code 1, or
 * closes the screen. A different city returned from request 1 reloads the list.
 */
package com.garvoza.client.rentcar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.rentcar.R;
import com.garvoza.client.rentcar.R2;
import com.garvoza.client.rentcar.adapter.StoreAdapter;
import com.garvoza.client.rentcar.contract.StoreContract;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.model.StoreModel;
import com.garvoza.client.rentcar.presenter.StorePresenter;

import java.util.List;

public class StoreActivity extends MVPActivity<StorePresenter, StoreModel> implements StoreAdapter.OnStoreClickListener, StoreContract.StoreView {
    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.city)
    TextView tvCity;
    @BindView(R2.id.rv_store)
    RecyclerView rvStore;
    /**
     * Set from the "forMap" extra, defaulting to false. When true, tapping the city opens a city
     * picker instead of closing this screen.
     */
    private boolean isForMap;
    private boolean isNoChange;  //为 true 时不允许切换城市
    private StoreAdapter storeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity_store;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.rent_choice_store));
        String city = getIntent().getStringExtra("city");
        tvCity.setText(city);
        isForMap = getIntent().getBooleanExtra("forMap", false);
        isNoChange = getIntent().getBooleanExtra("noChange", false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvStore.setLayoutManager(linearLayoutManager);
        storeAdapter = new StoreAdapter(this);
        storeAdapter.setOnStoreClickListener(this);
        rvStore.setAdapter(storeAdapter);

        SharedPreferences sharedPreferences = App.getAppPreferences();
        // Falls back to 0 when no location has been saved, so the first load then sends lat 0 and
        // lng 0.
        float lat = sharedPreferences.getFloat("lat", 0);
        float lng = sharedPreferences.getFloat("lng", 0);
        presenter.loadStores(city, lat, lng);
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void showStores(List<RentStore> rentStores) {
        storeAdapter.setData(rentStores);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onStoreClick(RentStore rentStore) {
        // A null store finishes without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED and no data.
        if (rentStore != null) {
            Intent data = new Intent();
            data.putExtra("rentStore", rentStore);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Request code 1 is the one toCity uses when it opens AddressActivity.
                case 1:
                    String newCity = data.getStringExtra("city_name");
                    // TextUtils.equals treats two nulls as equal. Reloading only when the name
                    // differs avoids fetching the same city's stores twice.
                    if (!TextUtils.equals(tvCity.getText(), newCity)) {
                        tvCity.setText(newCity);
                        SharedPreferences sharedPreferences = App.getAppPreferences();
                        float lat = sharedPreferences.getFloat("lat", 0);
                        float lng = sharedPreferences.getFloat("lng", 0);
                        presenter.loadStores(newCity, lat, lng);
                    }
                    break;
            }
        }
    }

    @OnClick(R2.id.city)
    void toCity() {
        // This check comes before isForMap, so with both flags true the user only sees the message
        // and no picker opens.
        if (isNoChange) {
            showMessage("暂不允许跨城市还取车辆");
            return;
        }
        if (isForMap) {
            Intent startIntent = new Intent(this, AddressActivity.class);
            startIntent.putExtra("is_shop", true);
            startIntent.putExtra("from_shop", true);
            startActivityForResult(startIntent, 1);
        } else {
            // Without forMap, tapping the city just closes this screen and leaves no result set.
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }
}
