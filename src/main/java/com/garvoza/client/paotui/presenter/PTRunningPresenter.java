/*
 * Tracks an errand order while it is under way. init stores the context and loads the order. Once
 * an order arrives, a location client reports the device position with an interval of 10000, and
 * each fix is shown, saved to app preferences under lat, lng and accuracy, and followed by a query
 * for the position of the employee in order.employId. An XRunEvent on the EventBus reloads the
 * current order, which is why the presenter registers in onAttached and unregisters in detach.
 */
package com.garvoza.client.paotui.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import rx.Observer;

import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.location.LocationListener;
import com.garvoza.client.lib.location.LocationHelper;
import com.garvoza.client.lib.location.LocationOption;
import com.garvoza.client.lib.location.LocationResult;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.paotui.R;
import com.garvoza.client.paotui.contract.PTRunningContract;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.entry.PTPlace;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PTRunningPresenter extends PTRunningContract.Presenter implements LocationListener {

    /**
     * 当前订单
     */
    private PTOrder order;

    public PTOrder getOrder() {
        return order;
    }

    /**
     * 上下文
     */
    private Context context;
    /**
     * 定位客户端
     */
    private LocationHelper locationClient;

    @Override
    public void onAttached() {
        // Registration must happen before refreshOrder can receive events, and detach undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * 刷新订单状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent event) {
        // Events that arrive before an order is loaded, or for an order with id 0, are ignored.
        if (order == null || order.orderId == 0) {
            return;
        }
        loadOrder(order.orderId);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        // Stopping the client ends the repeating fixes, which would otherwise keep calling
        // onLocationResult after detach.
        if (locationClient != null && locationClient.isLocating()) {
            locationClient.stop();
        }
        super.detach();
    }

    /**
     * init must run before an order answer arrives, because startLocating does nothing while
     * context is null.
     */
    public void init(Context context, long orderId) {
        this.context = context;
        view.showLoading();
        loadOrder(orderId);
    }

    private void loadOrder(long orderId) {
        disposables.add(((PTRunningContract.PTRModel)model).queryRunningOrder(orderId)
                .subscribe(new Observer<PTOrder>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        view.showOrder(null);
                    }

                    @Override
                    public void onNext(PTOrder order) {
                        // The field is overwritten even with null, which makes refreshOrder ignore
                        // later events until another order loads.
                        PTRunningPresenter.this.order = order;

                        view.dismissLoading();
                        if (order == null) {
                            view.showMessage(App.getStringRes(R.string.base_data_error));
                        } else {
                            // Location starts only once an order is known, so loadDriverPlace has
                            // an order to read. Repeated loads reuse the client that is already
                            // running.
                            startLocating();
                        }
                        view.showOrder(order);
                    }
                }));
    }

    @Override
    public void onLocationResult(LocationResult result) {
        if (result != null && result.isSuccess()) {
            double latitude = result.getLatitude();
            double longitude = result.getLongitude();
            float accuracy = result.getRadius();

            view.showLocation(latitude, longitude, accuracy);

            // 保存定位结果
            SharedPreferences.Editor editor = App.getAppPreferences().edit();
            // The coordinates are narrowed to float for preferences. PTVPresenter.searchPoi reads
            // the same lat and lng keys as the centre of its nearby search.
            editor.putFloat("lat", (float) latitude);
            editor.putFloat("lng", (float) longitude);
            editor.putFloat("accuracy", accuracy);
            editor.apply();

            // 获取代驾员位置
            loadDriverPlace();
        } else {
            if (result != null) {
                Logger.error("PTRunningPresenter", "定位失败," + result.getError());
            }
            // A null result gets the same user message but no log line.
            view.showMessage("定位失败");
        }
    }

    /**
     * 获取代驾员位置信息
     */
    private void loadDriverPlace() {
        // No query is made while the order has no employee id or its status is 0; the view gets
        // null instead.
        if (order == null || order.employId == 0 || order.status == 0) {
            view.showDriverPlace((LatLngPoint) null);
        } else {
            // 查询代驾员位置
            disposables.add(((PTRunningContract.PTRModel)model).queryPlace(order.employId)
                .subscribe(new Observer<PTPlace>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        view.showDriverPlace((LatLngPoint) null);
                    }

                    @Override
                    public void onNext(PTPlace place) {
                        if (place != null) {
                            view.showDriverPlace(new LatLngPoint(place.lat, place.lng));
                        } else {
                            view.showDriverPlace((LatLngPoint) null);
                        }
                    }
                }));
        }
    }

    public void remindOrder(long orderId) {
        // Sends notifyArrival for the given id, which need not be the stored order's id, and
        // confirms with the remind_succeed text.
        disposables.add(((PTRunningContract.PTRModel)model).notifyArrival(orderId).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object object) {
                view.showMessage(App.getStringRes(R.string.remind_succeed));
            }
        }));
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        if (context == null) {
            return;
        }
        // The client is built once and reused, so the interval and listener are set only before
        // the first start.
        if (locationClient == null) {
            locationClient = new LocationHelper(context);
            locationClient.setLocationOption(new LocationOption().setInterval(10000));
            locationClient.setLocationListener(this);
        }
        if (!locationClient.isLocating()) {
            locationClient.start();
        }
    }

}
