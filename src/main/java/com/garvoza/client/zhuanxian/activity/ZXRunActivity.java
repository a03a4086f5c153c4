/*
 * Trip-tracking screen for one order. initData injects mOrderId, starts loading the map and tells
 * the presenter to begin running the trip. The presenter then drives the view through showOrder,
 * which fills in trip and driver details or closes the screen once the trip is over. It also calls
 * addMarker and moveDriverMarker, which draw the start, end and driver positions. Map and overlay
 * work depends on the controller that onMapViewReady stores, so those updates are skipped until it
 * has run. Lifecycle callbacks are forwarded to the map view, and the toolbar menu and phone
 * button offer reminding, cancelling and calling.
 */
package com.garvoza.client.zhuanxian.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.overlay.RouteOverlay2;
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.map.LocationData;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.ZXRunningContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.ZXRunModel;
import com.garvoza.client.zhuanxian.presenter.ZXRunPresenter;
import com.garvoza.client.zhuanxian.status.OrderStatusFormatter;

/**
 * Description : 专线行程页
 */
@Route(path = "/zhuanxian/ZXRunActivity")
public class ZXRunActivity extends MVPActivity<ZXRunPresenter, ZXRunModel> implements EMapView.MapReadyListener, ZXRunningContract.View2 {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_running)
    View rootView;
    @BindView(R.id.driver_container)
    View driverContainer;
    @BindView(R.id.driver_head)
    CircleImageView driverHead;
    @BindView(R.id.driver_info)
    TextView tvDriverInfo;
    @BindView(R.id.car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start_place)
    TextView tvStart;
    @BindView(R.id.tv_to_place)
    TextView tvTo;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.map_view)
    EMapView mMapView;
    @BindView(R.id.toolbar_more)
    View more;

    /**
     * Filled from the "mOrderId" Intent extra by inject in initData. If the extra is absent, it
     * stays at 0.
     */
    @Autowired
    public long mOrderId;


    /**
     * Both fields stay null until onMapViewReady receives a non-null controller, and every map
     * update checks them before use.
     */
    private MapController map;
    private RouteOverlay2 mapHelper;

    @OnClick(R.id.toolbar_more)
    void topMore() {
        ZXOrder order = presenter.getOrder();
        if (order == null)
            return;
        // The menu is built from the current order's status. Nothing opens while the presenter has
        // no order.
        PopupMenu moreMenu = new PopupMenu(this, 5, order.status);
        moreMenu.setOnItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                SharedPreferences preferences = App.getAppPreferences();
                // Positions 1 to 4 remind the driver, open the cancel screen, or dial the hot line
                // or emergency number stored in app preferences. Any other position does nothing.
                switch (position) {
                    case 1:
                        presenter.remindDriver(mOrderId);
                        break;
                    case 2:
                        ARouter.getInstance().build("/base/CancelOrderActivity")
                                .withLong("order_id", mOrderId).
                                withInt("order_type", 5).navigation();
                        break;
                    case 3:
                        // A missing preference yields null, which callPhone ignores.
                        callPhone(preferences.getString("hot line phone", null));
                        break;
                    case 4:
                        callPhone(preferences.getString("emergency phone", null));
                        break;
                    default:
                        break;
                }
            }
        });
        moreMenu.showAtAnchor(more);
    }

    @OnClick(R.id.driver_phone)
    void callDriverPhone() {
        ZXOrder order = presenter.getOrder();
        // Dials only when an order exists and its driver phone is non-empty.
        if (order == null || TextUtils.isEmpty(order.employPhone))
            return;
        callPhone(order.employPhone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // Registers this activity as the listener that receives the map controller in
        // onMapViewReady.
        mMapView.loadMap(this);
        presenter.startRunning(this, mOrderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zx_activity_run;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map view's onCreate is called from onStart, so it runs again each time the activity
        // restarts. The other callbacks match by name.
        mMapView.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapView.onStop();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onRestart();
    }

    private void callPhone(String phone) {
        // Null or empty numbers are dropped before dialing.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        DeviceUtil.dial(this, phone);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void moveDriverMarker(double latitude, double longitude, float direction) {
        // Moves the overlay's extra point and the map's location indicator to the driver. Each
        // part is skipped while the map is not ready.
        if (mapHelper != null) {
            mapHelper.setExtraPoint(new LatLngPoint(latitude, longitude));
        }
        if (map != null) {
            LocationData location = new LocationData
                    .LocationDataBuilder()
                    .setDirection(direction)
                    .setLatitude(latitude)
                    .setLongitude(longitude)
                    .build();
            map.setLocation(location);
        }
    }

    @Override
    public void showOrder(ZXOrder order) {
        if (order == null) {
            finish();
            return;
        }
        // A status outside 0 to 4, or an order flagged treatment, counts as a finished trip: a
        // toast is shown and the screen closes. For example, status 5 closes the screen.
        if (order.status < 0 || order.status > 4 || order.treatment) {
            ToastUtil.show(this, R.string.base_run_over);
            finish();
            return;
        }
        setupToolbar(toolbar, OrderStatusFormatter.formatStatus(order));
        // serverTime is shown in the year-month-day hour:minute pattern.
        tvTime.setText(MoneyFormatter.format(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStart.setText(order.startAddress);
        tvTo.setText(order.endAddress);
        tvType.setText(R.string.zx_zx);

        int status = order.status;
        // Statuses 0 and 1 hide the driver panel. Statuses 2 to 4 show the driver photo, name,
        // optional number and car plate.
        if (status == 0 || status == 1) {
            driverContainer.setVisibility(View.GONE);
        } else {
            driverContainer.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(order.employPhoto)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate()
                    .into(driverHead);
            StringBuilder sb = new StringBuilder();
            // Builds the label, a full-width colon and the name, then appends "(number)" only when
            // employNo is non-empty, for example "...：name(123)".
            sb.append(getString(R.string.zx_accept_driver)).append("：").append(order.employName);
            if (!TextUtils.isEmpty(order.employNo)) {
                sb.append("(").append(order.employNo).append(")");
            }
            tvDriverInfo.setText(sb.toString());
            tvCarInfo.setText(getString(R.string.zx_car_info) + "：" + order.carNumber);
        }
    }

    @Override
    public void addMarker(LatLngPoint driver) {
        ZXOrder order = presenter.getOrder();
        if (order == null || mapHelper == null)
            return;
        // Redraws from scratch: detach, add the markers again, attach and refresh.
        mapHelper.detach();
        //起始点
        mapHelper.addStartMarker(order.startLat, order.startLng);
        // The end marker is skipped when either end coordinate is 0. The driver marker is skipped
        // when driver is null or either of its coordinates is 0.
        if (order.endLat != 0 && order.endLng != 0) {
            //终点
            mapHelper.addEndMarker(order.endLat, order.endLng);
        }
        //司机位置
        if (driver != null && driver.latitude != 0 && driver.longitude != 0) {
            mapHelper.addIconMarker(this, driver.latitude, driver.longitude, R.mipmap.zc);
        }
        mapHelper.attach();
        mapHelper.refresh();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void onMapViewReady(MapController map) {
        // These map settings are applied even when the controller passed in is null.
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setIndoorEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled2(false)
                .setScaleControlEnabled(true)
                .setRotateEnabled(false);

        // Without a controller, map and mapHelper stay null, so later marker and location updates
        // do nothing.
        if (map == null)
            return;
        this.map = map;
        mapHelper = new RouteOverlay2(map);
        SharedPreferences preferences = App.getAppPreferences();
        // Starts from the position and heading last stored in preferences as floats. It falls back
        // to 0,0 when nothing is stored. The "direction" value, held in speed, sets the heading.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);
        float speed = preferences.getFloat("direction", 0);
        LocationData data = new LocationData.LocationDataBuilder()
                .setDirection(speed).setLatitude(lat).setLongitude(lng).build();
        this.map.setLocation(data);
        map.moveTo(lat, lng);
    }
}
