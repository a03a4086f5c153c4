/*
 * Shows one gas station's details, prices, latest review and map position, and leads the user to
 * navigation, more reviews or payment. initData reads the id, preselected grade and distance text
 * sent by GasActivity and asks the presenter for the station. showStation either closes the screen
 * on null or fills the views and builds oilList, marking the preselected grade. The map controller
 * arrives separately through onMapViewReady, and showRoute and drawStationMarker draw on it.
 * Paying first asks the presenter for a fresh location; showLocation saves the result under the
 * shared lat/lng preferences before goPay picks the next screen by distance.
 */
package com.garvoza.client.gasstation.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.overlay.RouteOverlay;
import com.garvoza.client.base.view.SelectDaohangDialog;
import com.garvoza.client.gasstation.R;
import com.garvoza.client.gasstation.adapter.OilPriceAdapter;
import com.garvoza.client.gasstation.contract.GasDetailContract;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.gasstation.entry.OilData;
import com.garvoza.client.gasstation.model.GasDetailModelImpl;
import com.garvoza.client.gasstation.presenter.GasDetailPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DistanceUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.mapapi.map.MarkerBuilder;
import com.garvoza.client.lib.mapapi.map.MarkerIcon;
import com.garvoza.client.lib.mapapi.map.MarkerIconFactory;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.ArrayList;

public class GasDetailActivity extends MVPActivity<GasDetailPresenter, GasDetailModelImpl> implements OilPriceAdapter.OnOilSelectListener, GasDetailContract.DetailView, EMapView.MapReadyListener {
    @BindView(2131493249)
    Toolbar toolbar;
    @BindView(2131493218)
    TextView stationName;
    @BindView(2131493285)
    TextView tvPrivilege;
    @BindView(2131493277)
    TextView tvDistance;
    @BindView(2131492986)
    RatingBar starBar1;
    @BindView(2131493278)
    TextView tvEvaluation1;
    @BindView(2131493154)
    RelativeLayout rlView;
    @BindView(2131493008)
    ImageView head;
    @BindView(2131493080)
    TextView name;
    @BindView(2131492988)
    TextView tvTime;
    @BindView(2131492987)
    RatingBar starBar2;
    @BindView(2131493061)
    TextView lvEvaluation;
    @BindView(2131493096)
    TextView oilNo;
    @BindView(2131493098)
    TextView oilPrice;
    @BindView(2131493003)
    TextView gasDiscount;
    @BindView(2131493161)
    RecyclerView recyclerView;
    @BindView(2131493217)
    EMapView stationMap;


    /**
     * Station coordinates copied from the loaded station in fillStation. They stay 0 until it
     * runs, and navigation, the marker and the payment distance all read them.
     */
    private double endLat;//导航终点纬度
    private double endLng;//导航终点经度
    private MapController map;
    private OilPriceAdapter oilAdapter;
    /**
     * Passed whole to the payment screen as a parcelable list extra; fillStation appends to it
     * each time it runs.
     */
    private ArrayList<OilData> oilList = new ArrayList<>();

    /**
     * Falls back to 0 when the intent carries no id.
     */
    private long gasId;//加油站id
    //选中的油品号
    private String selectedGasNumber;

    /**
     * Copied from the station in fillStation and forwarded to the payment screen.
     */
    private String gasName, serviceNo, distanceStr;

    /**
     * Hands the last stored location and the station coordinates to the navigation choice dialog.
     * It does not request a new fix, so it uses whatever was last saved, or 0 when nothing was
     * stored.
     */
    @OnClick(2131493030)
    void navigator() {
        SharedPreferences sp = App.getAppPreferences();
        double myLat = sp.getFloat("lat", 0);
        double myLng = sp.getFloat("lng", 0);

        SelectDaohangDialog dialog = new SelectDaohangDialog();
        dialog.setContext(this);
        Bundle bundle = new Bundle();
        bundle.putDouble("myLat", myLat);
        bundle.putDouble("myLng", myLng);
        bundle.putDouble("endLat", endLat);
        bundle.putDouble("endLng", endLng);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "app");
    }

    @OnClick({2131493077})
    void moreEvaluate() {
        Intent intent = new Intent(GasDetailActivity.this, GasMoreEvaluateActivity.class);
        intent.putExtra("mGasId", gasId);
        startActivity(intent);
    }

    /**
     * The visibility checks keep the slide animation from replaying when the price list is already
     * shown; hideAll uses the same guard for hiding.
     */
    @OnClick(2131493093)
    void showAll() {
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_in));
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(2131493048)
    void hideAll() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Payment starts with a location request; the result comes back through showLocation, which
     * continues to goPay.
     */
    @OnClick(2131493117)
    void oilPay() {
        presenter.startLocation(this);
    }

    /**
     * The map load starts before the station request, and the two finish independently;
     * onMapViewReady supplies the map controller.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setupToolbar(toolbar, getString(R.string.gas_detail));
        stationMap.loadMap(this);
        Intent intent = getIntent();
        gasId = intent.getLongExtra("gasStationId", 0);
        selectedGasNumber = intent.getStringExtra("gasNumber");
        distanceStr = intent.getStringExtra("distanceStr");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        oilAdapter = new OilPriceAdapter();
        recyclerView.setAdapter(oilAdapter);
        oilAdapter.setOnSelectListener(this);

        presenter.loadStation(gasId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_gas_detail;
    }


    /**
     * Each lifecycle step is forwarded to the map view. onPause and onDestroy call the map before
     * super, while the others call it after super.
     */
    @Override
    protected void onStart() {
        super.onStart();
        stationMap.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stationMap.onResume();
    }

    @Override
    protected void onPause() {
        stationMap.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stationMap.onStop();
    }

    @Override
    protected void onDestroy() {
        stationMap.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        stationMap.onRestart();
    }

    /**
     * 在地图上标记加油站
     */
    private void drawStationMarker() {
        // Fallback used when no route is available: places the gas_location icon at the station,
        // sets zoom 13 and centres on it. It needs map from onMapViewReady and endLat/endLng from
        // fillStation.
        MarkerIcon stationIcon = MarkerIconFactory.fromResource(R.mipmap.gas_location);
        MarkerBuilder markerBuilder = new MarkerBuilder().setPosition(new LatLngPoint(endLat, endLng)).setIcon(stationIcon);
        map.addElement(markerBuilder);
        map.setDefaultZoom(13.0f);
        map.moveTo(endLat, endLng);
    }

    /**
     * Ignores null. Otherwise it copies the fields later needed for navigation and payment, then
     * fills the header, the review block and the price list.
     */
    private void fillStation(GasStation station) {
        if (station == null) {
            return;
        }
        gasName = station.name;
        serviceNo = station.serviceNo;
        endLat = station.lat;
        endLng = station.lng;

        stationName.setText(station.name);
        if (station.privilege) {
            tvPrivilege.setVisibility(View.VISIBLE);
        } else {
            tvPrivilege.setVisibility(View.INVISIBLE);
        }
        // Joins the distance text from the list screen with county and address; for example,
        // distance D, county C and address A give "D,CA".
        tvDistance.setText(distanceStr + "," + station.county + station.address);

        starBar1.setStarMark((float) MoneyFormatter.round(station.reviewScore, 2));
        tvEvaluation1.setText(getString(R.string.gas_evaluate2) + MoneyFormatter.format(station.reviewScore));
        // Without a review the whole review row is hidden. With one, the date shown is the update
        // time when it is non-zero and the creation time otherwise, so updated 0 falls back to
        // created.
        if (station.review != null) {
            name.setText(station.review.clientName);
            lvEvaluation.setText(station.review.content);
            if (station.review.updated != 0) {
                tvTime.setText(MoneyFormatter.formatDate(station.review.updated, "yyyy-MM-dd"));
            } else {
                tvTime.setText(MoneyFormatter.formatDate(station.review.created, "yyyy-MM-dd"));
            }

            starBar2.setStarMark((float) MoneyFormatter.round(station.review.score, 2));
            Glide.with(this).load(station.review.clientPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(head);
        } else {
            rlView.setVisibility(View.GONE);
        }
        if (station.priceList != null && !station.priceList.isEmpty()) {
            for (GasStation.Price price : station.priceList) {
                OilData data = new OilData();
                data.price = price.price;
                data.straightDown = price.straightDown;
                data.gasNum = price.gasNum;
                data.gasId = price.id;
                // A price whose grade matches the one passed in is marked selected and shown in
                // the header. If several match, the last one wins, because selectOil overwrites
                // the header each time.
                if (TextUtils.equals(data.gasNum, selectedGasNumber)) {
                    data.selected = true;
                    selectOil(data);
                }
                oilList.add(data);
            }

        }

        // The adapter is given the list even when the station has no prices, in which case it is
        // empty.
        oilAdapter.setOilData(oilList);
    }

    /**
     * Records the grade that goPay sends on, then fills the header. A null or empty straightDown
     * hides the discount label but keeps its space, since it uses INVISIBLE.
     */
    private void selectOil(OilData data) {
        if (data != null) {
            selectedGasNumber = data.gasNum;
            oilNo.setText(data.gasNum);
            oilPrice.setText(MoneyFormatter.format(data.price, "0.00"));
            if (TextUtils.isEmpty(data.straightDown)) {
                gasDiscount.setVisibility(View.INVISIBLE);
            } else {
                gasDiscount.setVisibility(View.VISIBLE);
                gasDiscount.setText(data.straightDown);
            }
        }
    }

    /**
     * 前往支付
     */
    private void goPay() {
        // Compares the stored location with the station. A distance greater than 1 opens
        // GasPayWarnActivity; otherwise GasPayActivity opens with isFar false. For example, 1.5
        // goes to the warning screen and exactly 1 goes to payment. Both screens get the oil list,
        // the selected grade and the station id, name and service number.
        Intent intent;
        SharedPreferences sp = App.getAppPreferences();
        double myLat = sp.getFloat("lat", 0);
        double myLng = sp.getFloat("lng", 0);

        double des = DistanceUtil.getDistance(myLat, myLng, endLat, endLng);
        Logger.log("TAG", "des -->" + des);
        if (des > 1) {
            intent = new Intent(GasDetailActivity.this, GasPayWarnActivity.class);

        } else {
            intent = new Intent(GasDetailActivity.this, GasPayActivity.class);
            intent.putExtra("isFar", false);
        }

        intent.putParcelableArrayListExtra("oilList", oilList);
        intent.putExtra("selectGasNumber", selectedGasNumber);
        intent.putExtra("mGasId", gasId);
        intent.putExtra("mGasName", gasName);
        intent.putExtra("mServiceNo", serviceNo);

        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    /**
     * A null station is treated as a data error: a toast is shown and the screen closes, so
     * fillStation gets only non-null stations from here.
     */
    @Override
    public void showStation(GasStation station) {
        if (station == null) {
            ToastUtil.show(this, R.string.data_error);
            finish();
        } else {
            fillStation(station);
        }
    }

    /**
     * A coordinate of exactly 0 on either axis counts as a failed fix; for example, (31.2, 0) only
     * shows a toast. Otherwise the fix is saved as floats under lat/lng, where navigator and
     * GasActivity read it, before goPay uses it.
     */
    @Override
    public void showLocation(double gasMyLat, double gasMyLng) {
        if (gasMyLat == 0 || gasMyLng == 0) {
            ToastUtil.show(this, R.string.gas_location_error);
        } else {
            SharedPreferences.Editor editor = App.getAppPreferencesEditor();
            editor.putFloat("lat", (float) gasMyLat);
            editor.putFloat("lng", (float) gasMyLng);
            editor.apply();

            goPay();
        }
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    /**
     * With a route, the overlay draws it on the map; with none, only the station marker is drawn.
     */
    @Override
    public void showRoute(RouteLine route) {
        if (route != null) {
            RouteOverlay routeOverlay = new RouteOverlay(map);
            routeOverlay.setRoute(route);
            routeOverlay.attach();
            routeOverlay.refresh();
        } else {
            drawStationMarker();
        }
    }

    /**
     * Collapses the price list if it is open, then updates the header and the grade sent to
     * payment.
     */
    @Override
    public void onOilSelected(OilData oil) {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            recyclerView.setVisibility(View.GONE);
        }

        selectOil(oil);
    }

    /**
     * Returns early if the bound map view field is null. Otherwise it configures the map controls
     * and keeps the controller for showRoute and drawStationMarker.
     */
    @Override
    public void onMapViewReady(MapController map) {
        if (stationMap == null) {
            return;
        }
        stationMap.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setIndoorEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled2(false)
                .setScaleControlEnabled(true)
                .setRotateEnabled(false);
        this.map = map;
    }
}
