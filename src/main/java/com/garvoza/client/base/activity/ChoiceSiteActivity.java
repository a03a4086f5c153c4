/*
 * Lets the user pick a site from a map or by searching by name within a city, and returns the
 * picked site to the caller. The map is loaded in initData and set up in onMapViewReady; each time
 * the map stops moving, the presenter reverse-geocodes its centre unless a search keyword was
 * passed in. Typing in the search box hides the map and searches within the city shown in
 * tvCityName. The city can be changed through CityNameActivity, and the new city is geocoded so
 * the map moves there. Results come back through showSites and showSiteLocation.
 */
package com.garvoza.client.base.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvoza.client.base.R;
import com.garvoza.client.base.R2;
import com.garvoza.client.base.adapter.SiteAdapter;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.contract.ChoiceSiteContract;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.ChoiceSiteModel;
import com.garvoza.client.base.presenter.ChoiceSitePresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.map.LocationData;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.mapapi.map.MapStatusInfo;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.List;

/**
 * 选择集结地。
 */
public class ChoiceSiteActivity extends MVPActivity<ChoiceSitePresenter, ChoiceSiteModel> implements
        SiteAdapter.OnSiteSelectListener, ChoiceSiteContract.View2, EMapView.MapReadyListener, MapController
                .MapStatusListener {

  @BindView(R2.id.state_view) MultiStateView stateView;
  @BindView(R2.id.map_view) EMapView mMapView;
  @BindView(R2.id.rv) RecyclerView rvView;
  @BindView(R2.id.map_container) View mapContainer;
  @BindView(R2.id.cancel_search) View cancelSearch;
  @BindView(R2.id.et_search) EditText etSearch;

  @BindView(R2.id.tv_city) TextView tvCityName;

  private SiteAdapter adapter;
  /**
   * Optional search_keyword extra. When it is set, initData searches for it at once, and map
   * movements no longer trigger reverse geocoding.
   */
  private String searchKeyword;
  /**
   * Optional location_city_name extra. When it is set without a keyword, it fixes the city label
   * and hides it, and onMapViewReady may switch the map to this city.
   */
  private String locationCityName;
  /**
   * Null until onMapViewReady delivers a controller; showSiteLocation checks for this before
   * moving the map.
   */
  private MapController mapController;

  @OnClick(R2.id.cancel_search)
  void cancel() {
    mapContainer.setVisibility(View.VISIBLE);
    cancelSearch.setVisibility(View.GONE);
    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(),
            0);
    etSearch.clearFocus();
    etSearch.setText(null);
    presenter.showSites();
  }

  @OnClick(R2.id.tv_city)
  void toCity() {
    Intent intent = new Intent(this, CityNameActivity.class);
    // Request code 1 is the case onActivityResult handles to read the chosen city.
    startActivityForResult(intent, 1);
  }

  @Override protected void initData(Bundle bundle) {
    searchKeyword = getIntent().getStringExtra("search_keyword");
    locationCityName = getIntent().getStringExtra("location_city_name");
    adapter = new SiteAdapter();
    adapter.setOnSiteSelectListener(this);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(OrientationHelper.VERTICAL);
    rvView.setLayoutManager(layoutManager);
    rvView.setAdapter(adapter);
    // Status 10002 stays until the presenter delivers sites or a location.
    showProgress();
    mMapView.loadMap(this);
    etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          mapContainer.setVisibility(View.GONE);
          cancelSearch.setVisibility(View.VISIBLE);
        }
      }
    });
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        presenter.searchSite(tvCityName.getText().toString(), s.toString());
      }
    });
    String cityName = App.getAppPreferences().getString("city", "");
    // There are three start modes. With a keyword, the stored city is shown and searched at once.
    // With only a location city, that name is shown, but the label is hidden and disabled so the
    // city cannot be changed. Otherwise the stored city is shown and no search runs.
    if (!TextUtils.isEmpty(searchKeyword)) {
      tvCityName.setText(cityName);
      presenter.searchSite(tvCityName.getText().toString(), searchKeyword);
    } else if (!TextUtils.isEmpty(locationCityName)) {
      tvCityName.setText(locationCityName);
      tvCityName.setVisibility(View.GONE);
      tvCityName.setEnabled(false);
    } else {
      tvCityName.setText(cityName);
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_choice_site;
  }

  /**
   * The map view needs the activity lifecycle passed on to it. Pause and destroy are passed on
   * before the superclass call, and the others after it.
   */
  @Override protected void onStart() {
    super.onStart();
    mMapView.onCreate();
  }

  @Override protected void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  @Override protected void onPause() {
    mMapView.onPause();
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
    mMapView.onStop();
  }

  @Override protected void onDestroy() {
    mMapView.onDestroy();
    super.onDestroy();
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    mMapView.onRestart();
  }

  @Override public void showSites(List<Site> list) {
    // Null and empty lists both set status 10005 without clearing the adapter, so earlier rows
    // remain.
    if (list == null || list.isEmpty()) {
      stateView.setStatus(10005);
    } else {
      stateView.setStatus(10001);
      adapter.setSites(list);
    }
  }

  @Override public void showProgress() {
    stateView.setStatus(10002);
  }

  @Override public void showMessage(String msg) {
    ToastUtil.show(this, msg);
  }

  @Override public void onSiteSelected(Site site) {
    // A site whose latitude or longitude is exactly 0 is treated as having no position. The screen
    // still closes but sets no result, so the caller gets RESULT_CANCELED; for example, latitude
    // 31.2 with longitude 0 returns nothing.
    if (site != null) {
      if (site.latitude != 0 && site.longitude != 0) {
        //通过Intent 返回选择的集结地信息
        Intent intent = new Intent();
        intent.putExtra("this is site flag", site);
        setResult(RESULT_OK, intent);
      }
    }
    finish();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick or a missing intent leaves the current city as it was.
    if (resultCode != RESULT_OK) {
      Logger.log("ChoiceSiteActivity", "resultCode -->" + resultCode);
      return;
    }
    if (data == null) {
      Logger.log("ChoiceSiteActivity", "data is null");
      return;
    }
    switch (requestCode) {
      case 1:
        String cityName = data.getStringExtra("city_name");
        setCityName(cityName);
        break;
      default:
        break;
    }
  }

  private void setCityName(String cityName) {
    // Skips empty names and the city already shown, so picking the same city again does not
    // geocode again.
    if (TextUtils.isEmpty(cityName) || TextUtils.equals(cityName, tvCityName.getText())) {
      return;
    }
    tvCityName.setText(cityName);
    presenter.geocodeAddress(cityName);
  }

  @Override public void showSiteLocation(String city, LatLngPoint position) {
    stateView.setStatus(10001);
    // The status changes even before the map is ready, but the camera moves only once a controller
    // exists and a position was found.
    if (mapController != null && position != null) {
      mapController.moveTo(position.latitude, position.longitude);
    }
  }

  @Override public void onMapViewReady(MapController controller) {
    // Called when the map finishes loading. The view options are applied before the controller is
    // checked, so they take effect even if no controller arrives.
    if (mMapView == null) {
      Logger.log("ChoiceSiteActivity", "mapView is null");
      return;
    }
    mMapView.setMyLocationEnabled(true)
            .setZoomControlsEnabled(false)
            .setIndoorEnabled(false)
            .setBuildingsEnabled(true)
            .setCompassEnabled2(false)
            .setScaleControlEnabled(true)
            .setRotateEnabled(false);
    if (controller == null) {
      Logger.log("ChoiceSiteActivity", "EMap is null !");
      return;
    }
    this.mapController = controller;
    controller.setMapStatusListener(this);
    SharedPreferences sharedPreferences = App.getAppPreferences();
    String currentCityName = sharedPreferences.getString("city", "");
    // If a location city was passed in and its name does not contain the stored city, the map is
    // moved by geocoding that city instead. The stored position, marker and zoom below are then
    // skipped.
    if (!TextUtils.isEmpty(locationCityName) && !locationCityName.contains(currentCityName)) {
      Logger.log("ChoiceSiteActivity", "switch a city");
      setCityName(locationCityName);
      return;
    }
      // The stored position and heading are floats widened to double. When nothing is stored they
      // are 0, and the map is centred there.
      double latitude = sharedPreferences.getFloat("lat", 0F);
      double longitude = sharedPreferences.getFloat("lng", 0F);
      float direction = sharedPreferences.getFloat("direction", 0F);
      // reverse-geocode the stored position unless the map type is the Google one
      if (TextUtils.isEmpty(searchKeyword) && !TextUtils.equals("this_is_baidu_mapview", "this_is_google_mapview")) {
        presenter.reverseGeocode(latitude, longitude);
      }
    // 设置当前位置的标记
    controller.setLocation(new LocationData.LocationDataBuilder()
            .setDirection(direction)
            .setLatitude(latitude).setLongitude(longitude)
            .build());
    controller.setDefaultZoom(15F);
    controller.moveTo(latitude, longitude);
  }

  @Override public void onMapStatusChangeStart2(MapStatusInfo info) {

  }

  @Override public void onMapStatusChange2(MapStatusInfo info) {

  }

  @Override public void onMapStatusChangeFinish2(MapStatusInfo info) {
    // Runs after each pan or zoom ends, so dragging the map picks the site under its centre. With
    // no keyword, the new centre is reverse-geocoded; without a network, only a toast is shown.
    boolean isConnected = DeviceUtil.isNetworkConnected(this);
    if (isConnected) {
      double latitude = info.position.latitude;
      double longitude = info.position.longitude;
      if (TextUtils.isEmpty(searchKeyword)) {
        presenter.reverseGeocode(latitude, longitude);
      }
    } else {
      ToastUtil.show(this, R.string.net_error);
    }
  }
}
