/*
 * Drives the screen for an order that is already running. init stores the context and loads the
 * order by id. Each successful load starts repeating location updates. Each successful fix is
 * shown on the map, cached in the app preferences, and followed by a lookup of the employed
 * driver's place, which moves the map camera. XRunEvent posts on the EventBus make the presenter
 * re-fetch the current order, so the presenter must be registered in onAttached and unregistered
 * in detach. All requests are added to the base class's disposables.
 */
package com.garvoza.client.zhuanche.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.location.LocationHelper;
import com.garvoza.client.lib.location.LocationListener;
import com.garvoza.client.lib.location.LocationOption;
import com.garvoza.client.lib.location.LocationResult;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.contract.RunningContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class RunningPresenter extends RunningContract.Presenter implements LocationListener {

    /**
     * Created lazily on the first successful order load and then reused, so later re-fetches never
     * build a second helper.
     */
    private LocationHelper locationHelper;
    /**
     * Holds the last value delivered by fetchOrder. It is null before the first load and becomes
     * null again if the server emits no order. loadPlace and refreshOrder read it.
     */
    private ZCOrder order;
    /**
     * Set only by init. Until init runs, startLocation returns without doing anything.
     */
    private Context context;

    public ZCOrder getOrder() {
        return order;
    }

    @Override
    public void onAttached() {
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the helper once, with interval 10000 and this presenter as listener. The isLocating
     * check keeps repeated order loads from restarting a helper that is already running.
     */
    private void startLocation() {
        if (context == null) return;
        if (locationHelper == null) {
            locationHelper = new LocationHelper(context);
            locationHelper.setLocationOption(new LocationOption().setInterval(10000));
            locationHelper.setLocationListener(this);
        }
        if (!locationHelper.isLocating()) {
            locationHelper.start();
        }
    }

    /**
     * Delivered on the main thread. Events are ignored until an order with a nonzero id has
     * loaded, because the re-fetch needs that id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent event) {
        if (order == null || order.id == 0) return;
        fetchOrder(order.id);
    }

    /**
     * Shows progress first. Both the success and error callbacks in fetchOrder end it with
     * finishPage.
     */
    public void init(Context context, long orderId) {
        this.context = context;
        view.showProgress();
        fetchOrder(orderId);
    }

    /**
     * Success and error both end page loading and both call showOrder. On error showOrder receives
     * null, so the view always gets a result to render.
     */
    private void fetchOrder(long orderId) {
        disposables.add(model.loadOrder(orderId).subscribe(new Subscriber<ZCOrder>() {
            @Override
            public void onError(Throwable e) {
                view.finishPage();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                view.showOrder((ZCOrder) null);
            }

            @Override
            public void onNext(ZCOrder order) {
                handleOrder(order);
            }

            public void handleOrder(ZCOrder order) {
                // The order is stored before startLocation so that location fixes arriving
                // afterwards, and loadPlace, already see it.
                RunningPresenter.this.order = order;
                view.finishPage();
                if (order == null) {
                    view.showMessage(App.getStringRes(R.string.base_data_error));
                } else {
                    startLocation();
                }
                view.showOrder(order);
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    /**
     * 提醒司机
     */
    public void remindDriver(long orderId) {
        // The response body is ignored. Any emitted value shows the reminder-succeeded message.
        disposables.add(model.cancelOrder(orderId).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                view.showMessage(App.getStringRes(R.string.zc_remind_succeed));
            }
        }));
    }

    /**
     * 加载司机手机号
     */
    public void loadDriverPhone(long orderId) {
        // The phone string goes straight to showToast. On error showToast is called with null
        // instead.
        disposables.add(model.loadDriverPhone(orderId).subscribe(new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showToast(null);
            }

            @Override
            public void onNext(String phone) {
                handlePhone(phone);
            }

            public void handlePhone(String phone) {
                view.showToast(phone);
            }
        }));
    }

    @Override
    public void detach() {
        // Unregistering first means no refreshOrder can start a new request while teardown runs.
        // super.detach runs last, after location has stopped.
        EventBus.getDefault().unregister(this);
        if (locationHelper != null && locationHelper.isLocating()) {
            locationHelper.stop();
        }
        super.detach();
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // A null or failed result shows a message and skips both the map update and the place
        // lookup. Only a non-null result has its error logged.
        if (locationResult == null || !locationResult.isSuccess()) {
            if (locationResult != null) {
                Logger.error("DJRunningPresenter", "定位失败," + locationResult.getError());
            }
            view.showMessage("定位失败");
            return;
        }
        double lat = locationResult.getLatitude();
        double lng = locationResult.getLongitude();
        float accuracy = locationResult.getRadius();
        view.showCarLocation(lat, lng, accuracy);
        // putFloat narrows the doubles to float, which keeps only about seven significant digits
        // of each coordinate.
        SharedPreferences.Editor editor = App.getAppPreferences().edit();
        editor.putFloat("lat", (float) lat);
        editor.putFloat("lng", (float) lng);
        editor.putFloat("accuracy", accuracy);
        editor.apply();
        Logger.debug("DJRunningPresenter", "lat:" + lat + ", lng:" + lng);

        // Every successful fix sends another place request for the driver.
        loadPlace();
    }

    private void loadPlace() {
        // With no order, or a zero employId, the camera is moved with null and no request is made.
        if (order == null || order.employId == 0) {
            view.moveCamera((LatLngPoint) null);
            return;
        }
        disposables.add(model.loadPlace(order.employId).subscribe(new Subscriber<ZCPlace>() {
            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                view.moveCamera((LatLngPoint) null);
            }

            @Override
            public void onNext(ZCPlace place) {
                handlePlace(place);
            }

            public void handlePlace(ZCPlace place) {
                if (place != null) {
                    view.moveCamera(new LatLngPoint(place.lat, place.lng));
                } else {
                    view.moveCamera((LatLngPoint) null);
                }
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

}
