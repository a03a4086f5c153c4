/*
 * Shows one errand order while it is running, with a map, the driver's details and the order's
 * fields. initData injects orderId, starts loading the map and hands the id to the presenter. From
 * then on the view methods showOrder, showLocation, showDriverPlace and showMessage receive data.
 * showOrder fills the order views from a list of per-field visibility flags and rebuilds the fee
 * dialog. onMapViewReady stores the map controller and route overlay that the later location and
 * driver callbacks draw on. Activity lifecycle callbacks are forwarded to the map view, and the
 * toolbar menu, driver phone, fee and expand buttons handle clicks.
 */
package com.garvoza.client.paotui.activity;

import android.annotation.SuppressLint;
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
import com.garvoza.client.base.overlay.RouteOverlay2;
import com.garvoza.client.base.view.PopupMenu;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.AnimationUtil;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.util.MoneyFormatter;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.mapapi.map.LocationData;
import com.garvoza.client.lib.mapapi.map.MapController;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.lib.widget.ToastUtil;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.adapter.NetPictureAdapter;
import com.garvoza.client.paotui.adapter.ServiceAdapter;
import com.garvoza.client.paotui.contract.PTRunningContract;
import com.garvoza.client.paotui.dialog.OrderFeeDialog;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.entry.PTType;
import com.garvoza.client.paotui.model.PTRunningModel;
import com.garvoza.client.paotui.presenter.PTRunningPresenter;
import com.garvoza.client.paotui.status.OrderStatusHelper;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

@Route(path = "/paotui/PTRunningActivity")
public class PTRunningActivity extends MVPActivity<PTRunningPresenter, PTRunningModel> implements EMapView.MapReadyListener, PTRunningContract.PTRunningView {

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
    @BindView(R.id.map_view)
    EMapView mMapView;
    @BindView(R.id.toolbar_more)
    View more;
    //展开订单详情的view
    @BindView(R.id.expand_pt_sub)
    ExpandableLayout ptExpandLayout;
    @BindView(R.id.pt_type)
    TextView ptType;
    @BindView(R.id.pt_time)
    TextView ptTime;
    @BindView(R.id.pt_start_name)
    TextView ptStartName;
    @BindView(R.id.pt_start_detailed)
    TextView ptStartDetailed;
    @BindView(R.id.pt_end_name)
    TextView ptEndName;
    @BindView(R.id.pt_end_detailed)
    TextView ptEndDetailed;
    @BindView(R.id.pt_money_total)
    TextView ptMoney2;
    @BindView(R.id.rl_need)
    View viewNeed;
    @BindView(R.id.tv_need_title)
    TextView tvNeedTitle;
    @BindView(R.id.tv_need)
    TextView tvNeed;
    @BindView(R.id.rl_wight)
    View viewWight;
    @BindView(R.id.tv_wight_title)
    TextView tvWightTitle;
    @BindView(R.id.tv_wight)
    TextView tvWight;
    @BindView(R.id.rl_things)
    View viewThings;
    @BindView(R.id.tv_things_title)
    TextView tvThingsTitle;
    @BindView(R.id.tv_things)
    TextView tvThings;
    //物品照片
    @BindView(R.id.rl_pic)
    View viewPic;
    @BindView(R.id.tv_pic_title)
    TextView tvPicTitle;
    //增值服务
    @BindView(R.id.service_view)
    View serviceView;
    @BindView(R.id.pt_service_rv)
    RecyclerView ptServiceRv;
    @BindView(R.id.rv_pic)
    RecyclerView ptRvPic;
    @BindView(R.id.imv_rotate)
    View rotateView;


    /**
     * Filled by ARouter.inject in initData from the "mOrderId" extra, and stays 0 when the extra
     * is absent.
     */
    @Autowired(name = "mOrderId")
    public long orderId;

    /**
     * Null until the first showOrder call that gets past the flag-list check, so lookFee does
     * nothing before then. Each such call replaces it, and onDestroy dismisses it.
     */
    private OrderFeeDialog feeDetailDialog;
    /**
     * Both fields stay null until onMapViewReady receives a non-null controller, which is why
     * showLocation and showDriverPlace check them first.
     */
    private MapController map;
    private RouteOverlay2 routeOverlay;

    @Override
    protected int getLayoutId() {
        return R.layout.pt_activity_running;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before presenter.init, otherwise the presenter would receive the default 0
        // instead of the intent's order id.
        ARouter.getInstance().inject(this);
        // Registers this activity as the MapReadyListener, so onMapViewReady runs later with the
        // controller.
        mMapView.loadMap(this);
        presenter.init(this, orderId);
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
        // The fee dialog is dismissed here so it does not stay attached to a window that is being
        // destroyed.
        mMapView.onDestroy();
        if (feeDetailDialog != null) {
            feeDetailDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onRestart();
    }

    /**
     * view响应区
     */

    @OnClick(R.id.toolbar_more)
    void topMore() {
        // Before the presenter has an order the menu does not open at all.
        final PTOrder ptOrder = presenter.getOrder();
        if (ptOrder == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(this, 3, ptOrder.status);
        popupMenu.setOnItemClickListener(new PopupMenu.MenuItemClickListener() {
            @Override
            public void onItemSelected(int item) {
                SharedPreferences preferences = App.getAppPreferences();
                // Item 1 asks the presenter to remind about the order, and item 2 opens the cancel
                // screen with this order id and order type 3. Items 3 and 4 dial numbers stored in
                // the app preferences, and any other item value is ignored.
                switch (item) {
                    case 1:
                        presenter.remindOrder(orderId);
                        break;

                    case 2:
                        ARouter.getInstance()
                                .build("/base/CancelOrderActivity")
                                .withLong("order_id", orderId)
                                .withInt("order_type", 3)
                                .navigation();
                        break;

                    case 3:
                        // A missing preference yields null, which callPhone ignores, so nothing is
                        // dialed.
                        callPhone(preferences.getString("hot line phone", null));
                        break;

                    case 4:
                        callPhone(preferences.getString("emergency phone", null));
                        break;
                }
            }
        });
        popupMenu.showAtAnchor(more);
    }


    /**
     * Null or empty numbers are dropped here, so callers can pass preference values or order
     * fields unchecked.
     */
    private void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        DeviceUtil.dial(this, phone);
    }

    @OnClick(R.id.driver_phone)
    void callDriverPhone() {
        PTOrder order = presenter.getOrder();
        if (order == null || TextUtils.isEmpty(order.employPhone)) {
            return;
        }
        callPhone(order.employPhone);
    }

    @OnClick(R.id.money_wen)
    void lookFee() {
        if (feeDetailDialog != null) {
            feeDetailDialog.show();
        }
    }
    @OnClick(R.id.imv_rotate)
    void expandView(){
        // The arrow rotation follows the layout state: expanding turns it from 0 to 180 and
        // collapsing turns it back. With 1000 passed, each tap toggles both at once.
        if (ptExpandLayout.isExpanded()) {
            ptExpandLayout.collapse();
            AnimationUtil.rotate(rotateView, 180, 0, 1000);
        } else {
            ptExpandLayout.expand();
            AnimationUtil.rotate(rotateView, 0, 180, 1000);
        }

    }


    /**
     * 接口调用区
     */

    @Override
    public void showLocation(double lat, double lng, float direction) {
        // The overlay's extra point is updated even before the map has a controller. The location
        // dot is set only after onMapViewReady has stored a non-null controller.
        if (routeOverlay != null) {
            routeOverlay.setExtraPoint(new LatLngPoint(lat, lng));
        }
        if (map != null) {
            LocationData locData = new LocationData.LocationDataBuilder()
                    .setDirection(direction).setLatitude(lat).setLongitude(lng).build();
            map.setLocation(locData);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showOrder(PTOrder order) {
        // A null order closes the screen, since there is nothing to show.
        if (order == null) {
            finish();
            return;
        }
        // Status values above 3, or a set treatment flag, mean the order is no longer shown here:
        // a toast appears and the activity finishes. For example status 4 closes, while status 3
        // continues.
        if (order.status > 3 || order.treatment) {
            ToastUtil.show(this,R.string.base_run_over);
            finish();
            return;
        }

        setupToolbar(toolbar, OrderStatusHelper.getStatusText(order));

        // Statuses 0 and 1 hide the driver block. Statuses 2 and 3 load the driver photo with a
        // default placeholder and show the name line.
        if (order.status == 0 || order.status == 1){
            //隐藏头像和底部
            driverContainer.setVisibility(View.GONE);
        }else {
            driverContainer.setVisibility(View.VISIBLE);
            //显示头像和工号
            Glide.with(this)
                    .load(order.employPhoto)
                    .placeholder(R.mipmap.default_head)
                    .dontAnimate()
                    .into(driverHead);
            // Builds "<pt_accept_driver>：name(no)". The parentheses are added only when employNo
            // is non-empty, and a null employName is appended by StringBuilder as "null".
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.pt_accept_driver));
            builder.append("：");
            builder.append(order.employName);
            if (!TextUtils.isEmpty(order.employNo)) {
                builder.append("(");
                builder.append(order.employNo);
                builder.append(")");
            }
            tvDriverInfo.setText(builder.toString());
        }

        //设置订单类型布局
        ptType.setText(order.orderType);
        List<PTType.TypeDetailed > orderTypeDetailed = order.errandOrderTypeDetaileds;
        // An empty or null flag list returns here, before the fields, the total, the services and
        // the fee dialog are set. lookFee then shows the previous dialog or nothing.
        if (orderTypeDetailed == null || orderTypeDetailed.isEmpty()) {
            return;
        }
        //显示购买需求
        if (orderTypeDetailed.get(0).isShow==1) {
            tvNeed.setText(order.buyNeeds);
            tvNeedTitle.setText(orderTypeDetailed.get(0).name);
        } else {
            viewNeed.setVisibility(View.GONE);
        }
        //显示取货时间
        if (orderTypeDetailed.get(1).isShow==1) {
            // The start time is formatted with the "yyyy-MM-dd HH:mm" pattern behind a fixed
            // label.
            ptTime.setText("预约:"+MoneyFormatter.format(order.startTime,"yyyy-MM-dd HH:mm"));
        } else {
            ptTime.setVisibility(View.GONE);
        }
        //显示取货地点
        if (orderTypeDetailed.get(2).isShow==1) {
            ptStartName.setText(order.startAddress);
        } else {
            ptStartName.setVisibility(View.GONE);
        }
        //显示取货备注
        if (orderTypeDetailed.get(3).isShow==1) {
            // The two detail lines are set visible or gone in both branches, so they follow the
            // flags on every call.
            ptStartDetailed.setVisibility(View.VISIBLE);
            ptStartDetailed.setText(order.startDetailed);
        } else {
            ptStartDetailed.setVisibility(View.GONE);
        }
        //显示送货地点
        if (orderTypeDetailed.get(4).isShow==1) {
            ptEndName.setText(order.endAddress);
        } else {
            ptEndName.setVisibility(View.GONE);
        }
        //显示送货备注
        if (orderTypeDetailed.get(5).isShow==1) {
            ptEndDetailed.setVisibility(View.VISIBLE);
            ptEndDetailed.setText(order.endDetailed);
        } else {
            ptEndDetailed.setVisibility(View.GONE);
        }
        //显示物品重量
        if (orderTypeDetailed.get(8).isShow==1) {
            tvWight.setText(order.weight+"KG");
            tvWightTitle.setText(orderTypeDetailed.get(8).name);
        } else {
            viewWight.setVisibility(View.GONE);
        }
        //显示照片布局
        if (orderTypeDetailed.get(11).isShow==1 && !TextUtils.isEmpty(order.imgs)) {
            viewPic.setVisibility(View.VISIBLE);
            tvPicTitle.setText(orderTypeDetailed.get(11).name);
            //图片展示
            LinearLayoutManager imgLayoutManager = new LinearLayoutManager(this);
            imgLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ptRvPic.setLayoutManager(imgLayoutManager);
            NetPictureAdapter pictureAdapter = new NetPictureAdapter(this,order.imgs);
            ptRvPic.setAdapter(pictureAdapter);
        } else {
            viewPic.setVisibility(View.GONE);
        }
        //显示物品信息
        if (orderTypeDetailed.get(12).isShow==1) {
            tvThings.setText(order.content);
            tvThingsTitle.setText(orderTypeDetailed.get(12).name);
        } else {
            viewThings.setVisibility(View.GONE);
        }
        //订单总金额
        double amount = order.shouldPay + order.thanksCash + order.goodsCash + order.protectPrice + order.weightPrice;
        ptMoney2.setText("订单总金额 " + MoneyFormatter.format(amount, "0.00") +
                "元");

        //显示增值服务
        if (orderTypeDetailed.get(13).isShow==1) {
            // showServices makes its own null and empty checks and may still hide the section.
            showServices(order);
        } else {
            serviceView.setVisibility(View.GONE);
        }
        // The old dialog is dismissed before it is replaced, so repeated showOrder calls leave no
        // stale dialog open and lookFee always shows the latest order's fees.
        if (feeDetailDialog != null) {
            feeDetailDialog.dismiss();
        }
        feeDetailDialog = new OrderFeeDialog(this, order);

    }

    //显示增值服务
    private void showServices(PTOrder order){
        // addServices is a comma-separated list of service ids. It is matched against the ids in
        // orderTypeOtherServices, and the section is hidden when either side is missing.
        if (order == null || TextUtils.isEmpty(order.addServices) ||
                order.orderTypeOtherServices == null || order.orderTypeOtherServices.isEmpty()) {
            serviceView.setVisibility(View.GONE);
            return;
        }
        String[] serviceIds = order.addServices.split(",");
        // Needed because String.split drops trailing empty strings: addServices "," splits into
        // zero ids.
        if (serviceIds.length <= 0) {
            serviceView.setVisibility(View.GONE);
            return;
        }

        //根据ID找到订单存有的服务
        List<PTType.TypeService> services = new ArrayList<>();
        // Result order follows addServices. For example, "5,2" against services with ids 1, 2 and
        // 5 yields [5, 2]. The break keeps only the first match per id, while a repeated id such
        // as "2,2" adds the same object twice.
        for (String id : serviceIds) {
            for (PTType.TypeService s : order.orderTypeOtherServices) {
                if (TextUtils.equals(id, String.valueOf(s.id))) {
                    // Marks the order's own service objects as checked, so that state stays on the
                    // order after this call.
                    s.isCheck = true;
                    services.add(s);
                    break;
                }
            }
        }

        if (services.isEmpty()) {
            serviceView.setVisibility(View.GONE);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ptServiceRv.setLayoutManager(manager);
            ServiceAdapter adapter = new ServiceAdapter(services);
            // Passes false so the adapter lists the chosen services for display only.
            adapter.setItemsEnabled(false);
            ptServiceRv.setAdapter(adapter);
        }

    }

    @Override
    public void onMapViewReady(MapController map) {
        // The view settings are applied before the null check, so the map view is configured even
        // when no controller arrives.
        mMapView
                .setMyLocationEnabled(true)
                .setZoomControlsEnabled(false)
                .setIndoorEnabled(false)
                .setBuildingsEnabled(true)
                .setCompassEnabled2(false)
                .setScaleControlEnabled(true)
                .setRotateEnabled(false);

        // With a null controller, map and routeOverlay stay null, and later location and driver
        // callbacks then draw nothing.
        if (map == null) {
            Logger.warn("PTRunningActivity", "EMap is null !");
            return;
        }

        this.map = map;
        routeOverlay = new RouteOverlay2(map);
        SharedPreferences preferences = App.getAppPreferences();
        // Reads the last stored position as floats. Missing keys give 0, so the camera moves to
        // latitude 0, longitude 0 until a real fix arrives.
        double lat = preferences.getFloat("lat", (float) 0);
        double lng = preferences.getFloat("lng", (float) 0);
        float direction = preferences.getFloat("direction", (float) 0);
        LocationData locData = new LocationData.LocationDataBuilder()
                .setDirection(direction).setLatitude(lat).setLongitude(lng).build();
        this.map.setLocation(locData);
        map.moveTo(lat, lng);
    }

    @Override
    public void showDriverPlace(LatLngPoint latLngPoint) {
        // Nothing is drawn until both an order and the overlay exist.
        PTOrder order = presenter.getOrder();
        if (order == null || routeOverlay == null) {
            return;
        }
        // The overlay is rebuilt from scratch on each call: detach, then a start marker, then
        // optional end and driver markers, then attach and refresh. Markers therefore do not pile
        // up.
        routeOverlay.detach();
        routeOverlay.addStartMarker(order.startLat, order.startLng);
        // A zero latitude or longitude counts as no end point, so the end marker is skipped if
        // either one is 0.0.
        if(order.endLat!=0.0d && order.endLng!=0.0d){
            routeOverlay.addEndMarker(order.endLat, order.endLng);
        }
        // The driver icon is drawn only for a non-null point with both coordinates nonzero.
        if(latLngPoint!=null && latLngPoint.latitude!=0.0d &&latLngPoint.longitude!=0.0d){
            routeOverlay.addIconMarker(this, latLngPoint.latitude, latLngPoint.longitude, R.mipmap.pt);
        }

        routeOverlay.attach();
        routeOverlay.refresh();
    }

    @Override
    public void showLoading() {
        showLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }
}
