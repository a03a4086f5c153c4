/*
 * Shows a ride in progress and keeps it up to date. initData copies orderId and bookStatus from
 * the intent, starts loading the map and hands the order to the presenter, which calls back
 * showOrder, showCarLocation, moveCamera and showToast as data arrives. The map controller and
 * route overlay exist only after onMapViewReady, so location and route updates are skipped until
 * then. A receiver registered in onStart and removed in onStop writes the trip's mileage and fee
 * into the run info text. The more menu routes to reminding the driver, cancelling, calling a
 * number or sharing.
 */
package com.garvoza.client.zhuanche.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.tencent.tauth.UiError;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.base.overlay.RouteOverlay2;
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.map.LocationData;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.share.QQShareListener;
import com.garvoza.client.lib.share.ShareHelper;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.util.OrderStatusHelper;
import com.garvoza.client.zhuanche.contract.RunningContract;
import com.garvoza.client.zhuanche.dialog.ShareDialog;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.RunningModel;
import com.garvoza.client.zhuanche.presenter.RunningPresenter;

@Route(path = "/zhuanche/ZCRunningActivity")
public class ZCRunningActivity extends MVPActivity<RunningPresenter, RunningModel> implements EMapView.MapReadyListener, RunningContract.RunningView {
    /**
     * Filled by ARouter.inject in initData from the "orderId" extra, and 0 until then.
     */
    @Autowired(name = "orderId")
    long orderId;

    /**
     * A value of 1 makes the booking layout visible while the order has status 0 or 1.
     */
    @Autowired(name = "bookStatus")
    int bookStatus;

    @BindView(R2.id.root_view)
    View rootView;

    @BindView(R2.id.other_head)
    CircleImageView driverHead;

    @BindView(R2.id.other_driver_info)
    TextView tvDriverInfo;

    @BindView(R2.id.car_info)
    TextView carInfo;

    @BindView(R2.id.rl_other_head)
    View driverContainer;

    @BindView(R2.id.cube_mapview)
    EMapView mMapView;

    @BindView(R2.id.more)
    View more;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.time)
    TextView tvTime;

    @BindView(R2.id.start_address)
    TextView tvStart;

    @BindView(R2.id.end_address)
    TextView tvTo;

    @BindView(R2.id.order_type)
    TextView tvType;

    @BindView(R2.id.yuyue_layout)
    RelativeLayout yuyueLayout;

    /**
     * map and routeOverlay stay null until onMapViewReady receives a non-null controller;
     * showCarLocation and moveCamera check for null and skip the work until then.
     */
    private MapController map;
    private RouteOverlay2 routeOverlay;
    /**
     * shareHelper and sharePopup are created on the first showShareMenu call that has a share URL,
     * and reused after that.
     */
    private ShareHelper shareHelper;
    private ShareDialog sharePopup;
    /**
     * Set by showToast from the presenter's message; while it is empty the share item does
     * nothing.
     */
    private String shareUrl;
    /**
     * The running info the push channel broadcasts (XKMReceiver): the trip's mileage and fee so far.
     */
    private final BroadcastReceiver runInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The view is looked up on each broadcast; a missing mileage or totalAmount extra is
            // shown as 0 formatted with two decimals.
            TextView runInfo = (TextView) findViewById(R.id.run_info);
            runInfo.setText(getString(R.string.zc_run_info,
                    MoneyFormatter.format(intent.getDoubleExtra("mileage", 0), "0.00"),
                    MoneyFormatter.format(intent.getDoubleExtra("totalAmount", 0), "0.00")));
            runInfo.setVisibility(View.VISIBLE);
        }
    };
    @OnClick(R2.id.more)
    void topMore() {
        // Until the presenter has an order the more button does nothing.
        ZCOrder order = presenter.getOrder();
        if (order == null) {
            return;
        }
        // The order status goes to the menu so its items can depend on it; the selected id is
        // handled below.
        PopupMenu menu = new PopupMenu(this, 2, order.status);
        menu.setOnItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onItemSelected(int id) {
                // Hotline and emergency numbers come from app preferences; a missing key gives
                // null, which callPhone ignores.
                SharedPreferences preferences = App.getAppPreferences();
                switch (id) {
                    case 1://提醒司机
                        presenter.remindDriver(orderId);
                        break;
                    case 2://取消
                        // Opens the cancel page with this order's id and order_type 2.
                        ARouter.getInstance().build("/base/CancelOrderActivity").withLong("order_id",orderId).withInt("order_type",2).navigation();
                        break;
                    case 3://热线
                        callPhone(preferences.getString("hot line phone", null));
                        break;
                    case 4://紧急联系人
                        callPhone(preferences.getString("emergency phone", null));
                        break;
                    case 5://分享
                        showShareMenu();
                        break;

                }
            }

        });
        menu.showAtAnchor(more);
    }
    /**
     * Also receives results forwarded from onActivityResult through
     * ShareHelper.handleActivityResult; errors are logged with code, message and detail before the
     * toast.
     */
    private QQShareListener shareListener = new QQShareListener() {
        @Override
        public void onComplete(Object obj) {
            ToastUtil.show(ZCRunningActivity.this, "");
        }

        @Override
        public void onError(UiError uiError) {
            Logger.log("RunningActivity", "code:" + uiError.errorCode + " , msg :" + uiError.errorMessage + ", detail:" + uiError.errorDetail);
            ToastUtil.show(ZCRunningActivity.this, "");
        }
    };

    private void showShareMenu() {
        // Without a share URL from the presenter no dialog appears.
        if(TextUtils.isEmpty(shareUrl)) {
            return;
        }
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            shareHelper.setListener(shareListener);
        }
        if (sharePopup == null) {
            sharePopup = new ShareDialog(this);
            sharePopup.setShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onShare(int id) {
                    // The builder is made on each tap, so it reads the current shareUrl even if
                    // that changed after the dialog was first built.
                    ShareHelper.ShareBuilder builder = new ShareHelper.ShareBuilder()
                            .setTitle(getString(R.string.zc_my_line))
                            .setContent(getString(R.string.zc_my_line) + shareUrl)
                            .setUrl(shareUrl);
                    switch (id) {
                        case 1:// qq
                            shareHelper.share(ZCRunningActivity.this, builder);
                            break;
                        case 4:// qq zone (the dialog offers no such row)
                            shareHelper.shareToQzone(ZCRunningActivity.this, builder);

                            break;
                        case 2://wechat
                            shareHelper.shareToWechat(builder);
                            break;
                        case 3:// sms
                            shareHelper.shareBySms(ZCRunningActivity.this, builder);
                            break;
                    }
                }
            });
        }
        sharePopup.show();
    }
    /**
     * Dials the driver only when an order is loaded and its employPhone is non-empty.
     */
    @OnClick(R2.id.driver_phone)
    void callDriverPhone() {
        ZCOrder order = presenter.getOrder();
        if (order != null && !TextUtils.isEmpty(order.employPhone)) {
            callPhone(order.employPhone);
        }
    }

    /**
     * Empty or null numbers are ignored; otherwise DeviceUtil.dial gets the number.
     */
    private void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        DeviceUtil.dial(this, phone);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Inject first: presenter.init at the end reads orderId, which is 0 until the extras are
        // copied in.
        ARouter.getInstance().inject(this);
        // Passing this as the listener means onMapViewReady is called when the map has loaded.
        mMapView.loadMap(this);
        presenter.init(this, orderId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zc_activity_running;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMapView.onCreate();
        IntentFilter filter = new IntentFilter("com.garvoza.client.zhuanche.runinfo");
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver the
        // run info broadcast to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(runInfoReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(runInfoReceiver, filter);
        }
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
        // Paired with the registration in onStart, so run info is updated only while the screen is
        // started, and each unregister matches one register.
        unregisterReceiver(runInfoReceiver);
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
    public void showCarLocation(double lat, double lng, float speed) {
        // The car position goes to the overlay and to the map separately, each only if it exists
        // yet.
        if (routeOverlay != null) {
            routeOverlay.setExtraPoint(new LatLngPoint(lat, lng));
        }
        if (map != null) {
            LocationData locationData = new LocationData.LocationDataBuilder()
                    .setDirection(speed)
                    .setLatitude(lat)
                    .setLongitude(lng)
                    .build();
            map.setLocation(locationData);
        }
    }

    @Override
    public void showOrder(ZCOrder order) {
        if (order == null) {
            finish();
            return;
        }
        // Any status outside 0 to 4, e.g. 5 or -1, or a set treatment flag ends the page with the
        // run-over message.
        if (order.status < 0 || order.status > 4 || order.treatment) {
            ToastUtil.show(this, R.string.base_run_over);
            finish();
            return;
        }
        // At status 4 the presenter is asked for the driver's phone for this order id.
        if (order.status == 4) {
            presenter.loadDriverPhone(order.id);
        }
        setupToolbar(toolbar, OrderStatusHelper.getStatusText(order));
        tvTime.setText(MoneyFormatter.format(order.serverTime,"yyyy-MM-dd HH:mm"));
        tvStart.setText(order.startAddress);
        tvTo.setText(order.endAddress);
        tvType.setText(order.carTypeName);
        // At status 0 or 1 no driver block is shown and the booking layout appears only when
        // bookStatus is 1; at 2 to 4 the driver block shows and the booking layout is hidden.
        if (order.status == 0 || order.status == 1) {
            driverContainer.setVisibility(View.GONE);
            if(this.bookStatus == 1) {
                yuyueLayout.setVisibility(View.VISIBLE);
            }else {
                yuyueLayout.setVisibility(View.GONE);
            }
        } else {
            driverContainer.setVisibility(View.VISIBLE);
            yuyueLayout.setVisibility(View.GONE);
            Glide.with(this)
                    .load(order.employPhoto)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate()
                    .into(driverHead);
            StringBuilder stringBuilder = new StringBuilder();
            // The driver line reads label:name, with the employee number in brackets only when
            // present, e.g. label:name(12).
            stringBuilder.append(getString(R.string.zc_accept_driver)).append(":").append(order.employName);
            if (!TextUtils.isEmpty(order.employNo)) {
                stringBuilder.append("(").append(order.employNo).append(")");
            }
            tvDriverInfo.setText(stringBuilder.toString());
            // The builder is emptied and reused for the car line: plate number, plus car type in
            // brackets when the type is non-empty.
            stringBuilder.delete(0, stringBuilder.length());
            stringBuilder.append("").append(order.carNumber);
            if (!TextUtils.isEmpty(order.carTypeName)) {
                stringBuilder.append("(").append(order.carTypeName).append(")");
            }
            carInfo.setText(stringBuilder.toString());
        }
    }

    @Override
    public void moveCamera(LatLngPoint middle) {
        ZCOrder order = presenter.getOrder();
        // Needs both an order and the overlay, so before onMapViewReady nothing is drawn.
        if (order == null || routeOverlay == null) {
            return;
        }

        // The overlay is detached before its markers are re-added: the end marker only when both
        // end coordinates are non-zero, and the middle icon only for a non-null point with both
        // coordinates non-zero, then attach and refresh draw them.
        routeOverlay.detach();
        routeOverlay.addStartMarker(order.startLat, order.startLng);
        if (order.endLat != 0 && order.endLng != 0) {
            routeOverlay.addEndMarker(order.endLat, order.endLng);
        }
        if (middle != null && middle.latitude != 0 && middle.longitude != 0) {
            routeOverlay.addIconMarker(this, middle.latitude, middle.longitude, R.mipmap.zc);
        }
        routeOverlay.attach();
        routeOverlay.refresh();
    }

    @Override
    public void showProgress() {
        showLoading(true);
    }

    @Override
    public void finishPage() {
        hideLoading();
    }

    @Override
    public void showToast(String message) {
        // A non-empty message becomes the share URL, ServerConfig.shareBaseUrl followed by the
        // message; an empty one keeps the previous URL.
        if(!TextUtils.isEmpty(message)) {
            shareUrl = ServerConfig.shareBaseUrl + message;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onMapViewReady(MapController map) {
        // These view settings are applied before the null check, so they take effect even when no
        // controller is returned.
        mMapView.setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setIndoorEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled2(false)
                .setScaleControlEnabled(true)
                .setRotateEnabled(false);

        // With a null controller, map and routeOverlay stay null and later location and route
        // updates are skipped.
        if (map == null) {
            Logger.log("RunningActivity", "EMap is null !");
            return;
        }
        this.map = map;
        routeOverlay = new RouteOverlay2(map);
        SharedPreferences preferences = App.getAppPreferences();
        // Starts at the last location stored in preferences, read as floats; with none stored it
        // is 0, 0 with direction 0.
        double lat = preferences.getFloat("lat",0);
        double lng = preferences.getFloat("lng",0);
        float speed = preferences.getFloat("direction",0);
        LocationData locationData = new LocationData.LocationDataBuilder()
                .setDirection(speed)
                .setLatitude(lat)
                .setLongitude(lng)
                .build();
        this.map.setLocation(locationData);
        map.moveTo(lat, lng);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results that come back as activity results are handed to ShareHelper with
        // shareListener, so the callbacks above fire.
        ShareHelper.handleActivityResult(requestCode, resultCode, data, shareListener);
    }
}
