/*
 * Shows a running freight order: its status, time, addresses, truck type, driver and car details,
 * intermediate waypoints, and a map with the route and driver. initData injects orderId, starts
 * loading the map and asks the presenter to open the order, and the presenter then calls back into
 * the View2 methods. The map's route overlay and controller exist only after onMapViewReady runs,
 * so each map callback checks them for null and skips its map work until then. The toolbar menu
 * items and the driver phone button act on the order the presenter currently holds.
 */
package com.garvoza.client.freight.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.freight.R;
import com.garvoza.client.freight.R2;
import com.garvoza.client.freight.adapter.WayPointTextAdapter;
import com.garvoza.client.freight.contract.HYRunningContract;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.WayPoint;
import com.garvoza.client.freight.map.OrderStatusText;
import com.garvoza.client.freight.map.RouteOverlay;
import com.garvoza.client.freight.model.HYRunModel;
import com.garvoza.client.freight.presenter.HYRunPresenter;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.map.LocationData;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.util.AnimationUtil;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.ToastUtil;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

@Route(path = "/freight/HyRunActivity")
public class HyRunActivity extends MVPActivity<HYRunPresenter, HYRunModel> implements HYRunningContract.View2, EMapView.MapReadyListener {
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.activity_running) View rootView;
    @BindView(R2.id.driver_container) View driverContainer;
    @BindView(R2.id.driver_head) CircleImageView driverHead;
    @BindView(R2.id.driver_info) TextView tvDriverInfo;
    @BindView(R2.id.tv_time) TextView tvTime;
    @BindView(R2.id.tv_start_place) TextView tvStart;
    @BindView(R2.id.tv_to_place) TextView tvTo;
    @BindView(R2.id.tv_type) TextView tvType;
    @BindView(R2.id.map_view) EMapView mMapView;
    @BindView(R2.id.toolbar_more) View more;
    @BindView(R2.id.car_info) TextView tvCarInfo;

    @BindView(R2.id.rv_way) RecyclerView rvWay;
    @BindView(R2.id.expand_sub) ExpandableLayout expandLayout;
    @BindView(R2.id.imv_rotate) View rotateView;

    /**
     * Filled from the "mOrderId" intent extra by ARouter.inject in initData. It is then passed to
     * the presenter, to the reminder call and to the cancel screen.
     */
    @Autowired(name = "mOrderId") public long orderId;

    /**
     * Set once showOrder finds more than two waypoints; until then the expand toggle ignores taps.
     */
    private boolean wayPointsShown;
    /**
     * Created in onMapViewReady. It stays null before the map is ready, or when the map supplies
     * no controller.
     */
    private RouteOverlay routeOverlay;
    private MapController mapController;

    @OnClick(R2.id.imv_rotate)
    void expandView(){
        if(!wayPointsShown)
            return;

        // Toggles the waypoint list and turns the arrow to match: expanding rotates it from 0 to
        // 180, and collapsing rotates it back from 180 to 0, both over 1000.
        if(expandLayout.isExpanded()) {
            expandLayout.collapse();
            AnimationUtil.rotate(rotateView, 180, 0, 1000);
        } else {
            expandLayout.expand();
            AnimationUtil.rotate(rotateView, 0, 180, 1000);
        }
    }

    @OnClick(R2.id.toolbar_more)
    void topMore(){
        // Without a loaded order there is no status to build the menu from, so the tap is ignored.
        final HYOrder order = presenter.getOrder();
        if(order == null)
            return;

        // The menu is built from the order status, and the selected item id picks one of the four
        // actions below.
        PopupMenu popupMenu = new PopupMenu(this, 4, order.status);
        popupMenu.setOnItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onItemSelected(int id) {
                SharedPreferences preferences = App.getAppPreferences();
                switch (id) {
                    case 1:
                        presenter.remindDriver(orderId);
                        break;
                    case 2:
                        // Opens the shared cancel screen with this order id and an order type of
                        // 4.
                        ARouter.getInstance().build("/base/CancelOrderActivity").withLong("order_id", orderId).withInt("order_type", 4).navigation();
                        break;
                    case 3:
                        // A missing preference yields null, which dialPhone treats as empty and
                        // skips.
                        dialPhone(preferences.getString("hot line phone", null));
                        break;
                    case 4:
                        dialPhone(preferences.getString("emergency phone", null));
                        break;
                }
            }
        });
        popupMenu.showAtAnchor(more);
    }

    @OnClick(R2.id.driver_phone)
    void callDriverPhone(){
        HYOrder order = presenter.getOrder();
        if(order == null || TextUtils.isEmpty(order.employPhone)) {
            return;
        }

        dialPhone(order.employPhone);
    }

    /**
     * Common guard for every dial path: null or empty numbers are dropped before DeviceUtil.dial
     * is reached.
     */
    private void dialPhone(String phone){
        if(TextUtils.isEmpty(phone))
            return;

        DeviceUtil.dial(this, phone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must come first, because orderId is read from the intent here and is still 0 until this
        // runs.
        ARouter.getInstance().inject(this);
        // The overlay is created only when onMapViewReady is called back. Presenter results that
        // arrive earlier find it null and skip their map part.
        mMapView.loadMap(this);
        presenter.open(this, orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hy_activity_run;
    }

    @Override
    protected void onStart() {
        super.onStart();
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

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showOrder(HYOrder order) {
        // A null order leaves nothing to show, so the screen closes.
        if(order == null) {
            finish();
            return;
        }
        // Statuses outside 0 to 4, or a treated order, count as over: the user is told the trip is
        // finished and the screen closes.
        if(order.status < 0 || order.status > 4 || order.treatment) {
            ToastUtil.show(this, R.string.base_run_over);
            finish();
        } else {
            setupToolbar(toolbar, OrderStatusText.getStatusText(order));

            tvTime.setText(MoneyFormatter.format(order.serverTime, "yyyy-MM-dd HH:mm"));
            tvStart.setText(order.startAddress);
            tvTo.setText(order.endAddress);
            tvType.setText(order.truckTypeName);

            // Statuses 0 and 1 hide the driver block; statuses 2 to 4 fill in the photo, name,
            // optional number and car details.
            if(order.status == 0 || order.status == 1) {
                driverContainer.setVisibility(View.GONE);
            } else{
                driverContainer.setVisibility(View.VISIBLE);
                Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverHead);
                StringBuilder sb = new StringBuilder();
                // Builds text like label：name(number), where the bracketed number is added only
                // when employNo is non-empty.
                sb.append(getString(R.string.hy_accept_driver)).append("：").append(order.employName);
                if(!TextUtils.isEmpty(order.employNo)) {
                    sb.append("(").append(order.employNo).append(")");
                }
                tvDriverInfo.setText(sb.toString());

                StringBuilder carInfo = new StringBuilder();
                carInfo.append(getString(R.string.hy_car_info)).append('：');
                if(!TextUtils.isEmpty(order.truckNumber)) {
                    // hide the third and fourth characters of the plate number
                    if (order.truckNumber.length() > 4) {
                        // For example, "AB1234" becomes "AB**34". Plates of four characters or
                        // fewer are shown whole, and an empty plate leaves only the label.
                        String ch = order.truckNumber.substring(0, 2);
                        String en = order.truckNumber.substring(4, order.truckNumber.length());
                        carInfo.append(ch).append("**").append(en);
                    } else
                        carInfo.append(order.truckNumber);
                }
                tvCarInfo.setText(carInfo.toString());
            }

            // With two or fewer points there are no intermediate stops, so the list and the toggle
            // stay off.
            if(!(order.wayPoints == null || order.wayPoints.size() <= 2)){
                wayPointsShown = true;

                // Drops the first and last point; with 5 points this keeps indices 1 to 3. subList
                // returns a view backed by order.wayPoints.
                List<WayPoint> points = order.wayPoints.subList(1, order.wayPoints.size() - 1);
                WayPointTextAdapter adapter = new WayPointTextAdapter(points);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(1);
                rvWay.setLayoutManager(layoutManager);
                rvWay.setAdapter(adapter);
                // The overlay receives the same stops only if it already exists at this moment.
                if(routeOverlay != null)
                    routeOverlay.setWayPoints(points);
            }
        }
    }

    @Override
    public void showMarker(LatLngPoint latLng) {
        if(routeOverlay == null) return;

        // The overlay is detached before the driver position changes, then attached and refreshed
        // afterwards. A null latLng keeps the previous position but still redraws.
        routeOverlay.detach();

        if(latLng != null)
            routeOverlay.setDriverLocation(latLng.latitude, latLng.longitude);

        routeOverlay.attach();
        routeOverlay.refresh();
    }

    @Override
    public void moveDriverMarker(double lat, double lng, float height) {
        if(routeOverlay != null) {
            // The given point is handed to the overlay as its destination.
            routeOverlay.setDestination(new LatLngPoint(lat, lng));
        }
        if(mapController != null) {
            // The float argument goes into the direction slot, as the stored direction does in
            // onMapViewReady.
            LocationData mLocation = new LocationData.LocationDataBuilder().setDirection(height).setLatitude(lat).setLongitude(lng).build();
            mapController.setLocation(mLocation);
        }
    }

    @Override
    public void showCompleted() {
        showLoading(true);
    }

    @Override
    public void showCancelled() {
        hideLoading();
    }

    @Override
    public void showRoute(RouteLine line) {
        // A route is drawn only when both the line and the overlay exist; otherwise it is dropped.
        if(line != null && routeOverlay != null) {
            routeOverlay.setRouteResult(line);
            routeOverlay.attach();
            routeOverlay.refresh();
        }
    }

    @Override
    public void onMapViewReady(MapController mapController) {
        // mMapView is null once the view bindings are cleared, and nothing is configured then.
        if (mMapView == null) {
            return;
        }
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setIndoorEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled2(false)
                .setScaleControlEnabled(true)
                .setRotateEnabled(false);
        // Without a controller no overlay is built, so the map callbacks keep skipping their map
        // work.
        if (mapController == null) {
            return;
        }
        this.mapController = mapController;

        routeOverlay = new RouteOverlay(mapController);
        SharedPreferences preferences = App.getAppPreferences();
        // The last saved position and direction are stored as floats and widened here. Absent keys
        // give a position of 0, 0 and a direction of 0.
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);
        float height = preferences.getFloat("direction", 0);
        LocationData mLocation = new LocationData.LocationDataBuilder().setDirection(height).setLatitude(lat).setLongitude(lng).build();
        this.mapController.setLocation(mLocation);
        // Both the controller's location marker and the camera start at that saved point.
        mapController.moveTo(lat, lng);
    }
}
