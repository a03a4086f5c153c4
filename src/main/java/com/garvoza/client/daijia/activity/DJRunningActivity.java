/*
 * Shows an order that is still running and keeps it on screen while the presenter pushes updates
 * through the RunningView callbacks. initData reads orderId from the Intent, starts loading the
 * map and then starts the presenter with that id. showOrder renders the order or closes the
 * screen, and showLocation and showLatLng update the map once onMapViewReady has set map and
 * mapHelper. The toolbar menu and the driver phone button either dial numbers taken from the order
 * or from app preferences, or open the cancel screen. Each lifecycle method also forwards to the
 * matching mMapView method.
 */
package com.garvoza.client.daijia.activity;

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
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.contract.DJRunningContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.model.DJRunModel;
import com.garvoza.client.daijia.presenter.DJRunPresenter;
import com.garvoza.client.daijia.status.OrderStatusHelper;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.map.LocationData;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.ToastUtil;

/**
 * 代驾进行中
 */
@Route(path = "/daijia/DJRunningActivity")
public class DJRunningActivity extends MVPActivity<DJRunPresenter, DJRunModel> implements
        DJRunningContract.RunningView, EMapView.MapReadyListener {

    /**
     * Filled by ARouter's inject in initData from the "mOrderId" Intent extra, and 0 if the extra
     * is missing; the presenter, the remind call and the cancel screen all receive this value.
     */
    @Autowired(name = "mOrderId")
    public long orderId;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_running)
    View rootView;
    /*司机信息容器*/
    @BindView(R.id.driver_container)
    View driverContainer;
    /*司机头像*/
    @BindView(R.id.driver_head)
    CircleImageView driverHead;
    /*信息：运单司机姓名（司机编号）*/
    @BindView(R.id.driver_info)
    TextView tvDriverInfo;
    /*服务时间*/
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_to_place)
    TextView tvTo;
    @BindView(R.id.tv_start_place)
    TextView tvStart;
    @BindView(R.id.map_view)
    EMapView mMapView;
    /*标题栏右侧更多按钮*/
    @BindView(R.id.toolbar_more)
    View more;
    /**
     * Draws the start, end and driver markers; it is created only in onMapViewReady and only when
     * the controller there is non-null.
     */
    private RouteOverlay2 mapHelper;
    /**
     * Set in onMapViewReady, and null before that or when that callback passes a null controller.
     */
    private MapController map;

    @OnClick(R.id.toolbar_more)
    void topMore() {
        DJOrder order = presenter.getOrder();
        if (order == null)
            return;
        PopupMenu popupMenu = new PopupMenu(this, 1, order.status);
        popupMenu.setOnItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                SharedPreferences preferences = App.getAppPreferences();
                // Menu positions 1 to 4 mean remind the driver, cancel, call the hotline and call
                // the emergency number; any other position does nothing.
                switch (position) {
                    case 1://催单
                        presenter.remindDriver(orderId);
                        break;
                    case 2://取消订单
                        // The cancel screen gets this screen's orderId with order type 1.
                        ARouter.getInstance().build("/base/CancelOrderActivity")
                                .withLong("order_id", orderId)
                                .withInt("order_type", 1).navigation();
                        break;
                    case 3://拨打客服
                        // A missing preference key returns null, and callPhone then skips dialing.
                        callPhone(preferences.getString("hot line phone", null));
                        break;
                    case 4://拨打紧急电话
                        callPhone(preferences.getString("emergency phone", null));
                        break;
                }
            }
        });
        popupMenu.showAtAnchor(more);
    }

    @OnClick(R.id.driver_phone)
    void callDriverPhone() {
        DJOrder order = presenter.getOrder();
        if (order == null || TextUtils.isEmpty(order.employPhone))
            return;
        callPhone(order.employPhone);
    }

    /**
     * Every dial path in this class passes through here, so DeviceUtil.dial only ever gets a
     * non-empty number.
     */
    private void callPhone(String phone) {
        if (TextUtils.isEmpty(phone))
            return;
        DeviceUtil.dial(this, phone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before presenter.start, otherwise orderId is still 0 when it is passed on.
        ARouter.getInstance().inject(this);
        // map and mapHelper stay null until onMapViewReady runs. Until then showLocation and
        // showLatLng skip their map work.
        mMapView.loadMap(this);
        presenter.start(this, orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dj_activity_djrunning;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The map's onCreate is tied to onStart, so it runs again each time the activity is
        // restarted.
        mMapView.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own onPause, the reverse of the order in
        // onResume.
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
        // The map is destroyed before super.onDestroy.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onRestart();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showLocation(double latitude, double longitude, float direction) {
        if (mapHelper != null)
            mapHelper.setExtraPoint(new LatLngPoint(latitude, longitude));
        if (map != null) {
            // 设置定位数据
            LocationData locationData = new LocationData.LocationDataBuilder()
                    .setDirection(direction).setLatitude(latitude)
                    .setLongitude(longitude).build();
            map.setLocation(locationData);
        }
    }

    @Override
    public void showOrder(DJOrder order) {
        if (order == null) {
            finish();
            return;
        }
        if ((order.status != 0 && order.status != 1 && order.status != 2) || order.treatment) {
            ToastUtil.show(this, R.string.base_run_over);
            finish();
            return;
        }
        setupToolbar(toolbar, OrderStatusHelper.getDisplayStatus(order));
        tvTime.setText(MoneyFormatter.format(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStart.setText(order.startAddress);
        tvTo.setText(order.endAddress);
        // Status 0 or 1 hides the driver panel, so only status 2 reaches the else branch, because
        // other statuses have already returned.
        if ((order.status == 0 || order.status == 1)) {
            driverContainer.setVisibility(View.GONE);
        } else {
            driverContainer.setVisibility(View.VISIBLE);
            Glide.with(this).load(order.employPhoto)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate()
                    .into(driverHead);
            // Produces label + "：" + name, plus "(" + number + ")" only when employNo is
            // non-empty; for example "<label>：<name>(A12)", or "<label>：<name>" with no number.
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.dj_accept_driver)).append("：")
                    .append(order.employName);
            if (!TextUtils.isEmpty(order.employNo)) {
                builder.append("(").append(order.employNo).append(")");
            }
            tvDriverInfo.setText(builder.toString());
        }
    }

    @Override
    public void showLatLng(LatLngPoint latlng) {
        DJOrder order = presenter.getOrder();
        if (order == null || mapHelper == null)
            return;
        mapHelper.detach();
        mapHelper.addStartMarker(order.startLat, order.startLng);
        if (order.endLat != 0 && order.endLng != 0) mapHelper.addEndMarker(order.endLat, order.endLng);
        if (latlng != null && latlng.latitude != 0 && latlng.longitude != 0)
            mapHelper.addIconMarker(this, latlng.latitude, latlng.longitude,
                    R.mipmap.driver);
        mapHelper.attach();
        mapHelper.refresh();
    }

    @Override
    public void callDriver() {
        showLoading(true);
    }

    @Override
    public void cancelOrder() {
        hideLoading();
    }

    @Override
    public void onMapViewReady(MapController mapController) {
        mMapView
                .setMyLocationEnabled(true)
                .setZoomControlsEnabled(false) // 用户控制缩放控件
                .setIndoorEnabled(false) // 设置是否开启室内图
                .setBuildingsEnabled(true) // 设置是否展示3D楼块效果
                .setCompassEnabled2(false)
                .setScaleControlEnabled(true) // 比例尺控件
                .setRotateEnabled(false); // 旋转手势
        if (mapController == null) {
            return;
        }
        map = mapController;
        // Created only here, so showLocation and showLatLng skip their map work until this runs.
        mapHelper = new RouteOverlay2(mapController);
        SharedPreferences preferences = App.getAppPreferences();
        //默认的当前位置
        double lat = preferences.getFloat("lat", 0);
        double lng = preferences.getFloat("lng", 0);
        float direction = preferences.getFloat("direction", 0);
        // 设置定位数据
        LocationData locationData = new LocationData.LocationDataBuilder()
                .setDirection(direction).setLatitude(lat)
                .setLongitude(lng).build();
        map.setLocation(locationData);
        //将地图视角移动到定位点
        mapController.moveTo(lat, lng);
    }
}
