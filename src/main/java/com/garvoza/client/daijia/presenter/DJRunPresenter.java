/*
 * Drives the screen of an order in progress. start loads the order through the model, and a
 * non-null order starts periodic location updates, which come back through onLocationResult. Each
 * successful fix is shown, saved to the app preferences and followed by a request for the place of
 * the order's employId, which is shown as a point. A pushed XRunEvent reloads the held order along
 * the same loadOrder path. Every request is added to disposables, and detach unregisters from
 * EventBus and stops location before the base detach runs.
 */
package com.garvoza.client.daijia.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.daijia.R;
import com.garvoza.client.daijia.contract.DJRunningContract;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.entry.DJPlace;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.LocationHelper;
import com.garvoza.client.lib.location.LocationListener;
import com.garvoza.client.lib.location.LocationOption;
import com.garvoza.client.lib.location.LocationResult;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Follows a running order: loads it, tracks the user's location and, on each fix, fetches the
 * place of the order's driver. The order is reloaded on XRunEvent (a push about this order).
 */
public class DJRunPresenter extends DJRunningContract.Presenter implements LocationListener {

    private DJOrder order;
    private LocationHelper locationClient;
    private Context ctx;

    @Override
    public void onAttached() {
        // Pairs with the unregister in detach; without this registration refreshOrder never
        // receives an XRunEvent.
        EventBus.getDefault().register(this);
    }

    public DJOrder getOrder() {
        return order;
    }

    /**
     * The context is kept for location; without it no location is tracked.
     */
    public void start(Context context, long orderId) {
        this.ctx = context;
        view.showLoading();
        loadOrder(orderId);
    }

    private void loadOrder(long orderId) {
        // hideLoading runs on both outcomes, which balances the showLoading in start; reloads from
        // refreshOrder call it without a prior showLoading.
        disposables.add(model.fetchOrder(orderId).subscribe(new BaseSubscriber<DJOrder>() {
            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                // The view gets null here, the same as for an empty answer, while the order field
                // keeps whatever it held before.
                view.showOrder(null);
            }

            @Override
            public void onNext(DJOrder o) {
                // The answer replaces the held order even when it is null.
                order = o;
                view.hideLoading();
                if (o != null) {
                    // Location starts before showOrder; repeated reloads neither build a second
                    // helper nor restart it, because startLocation checks both.
                    startLocation();
                }
                view.showOrder(o);
            }
        }));
    }

    /**
     * 催单: the view shows loading (callDriver) until the answer, then hides it (cancelOrder).
     */
    public void remindDriver(long orderId) {
        view.callDriver();
        disposables.add(model.requestCancel(orderId).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onError(Throwable e) {
                view.cancelOrder();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            @Override
            public void onNext(Object o) {
                view.cancelOrder();
                view.showMessage(App.getStringRes(R.string.dj_remind_succeed));
            }
        }));
    }

    private void startLocation() {
        // A null context passed to start leaves location off, but the order is still shown.
        if (ctx == null) {
            return;
        }
        if (locationClient == null) {
            locationClient = new LocationHelper(ctx);
            // 10 * 1000 is 10000, taken as the interval between fixes, so each fix brings a new
            // place request.
            locationClient.setLocationOption(new LocationOption().setInterval(10 * 1000));
            locationClient.setLocationListener(this);
        }
        if (!locationClient.isLocating()) {
            locationClient.start();
        }
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // A failed fix is logged and dropped, so the map, the saved position and the place request
        // are all left untouched; a null result returns without logging.
        if (result == null || !result.isSuccess()) {
            if (result != null) {
                Logger.error("DJRunPresenter", "定位失败," + result.getError());
            }
            return;
        }
        double lat = result.getLatitude();
        double lng = result.getLongitude();
        float direction = result.getDirection();
        view.showLocation(lat, lng, direction);

        // The coordinates are cast to float before saving, so the stored values keep less
        // precision than the doubles shown on the map.
        SharedPreferences.Editor editor = App.getAppPreferences().edit();
        editor.putFloat("lat", (float) lat);
        editor.putFloat("lng", (float) lng);
        editor.putFloat("direction", direction);
        editor.apply();

        fetchPlace();
    }

    private void fetchPlace() {
        // -1 is sent when no order is held.
        long employId = order == null ? -1 : order.employId;
        disposables.add(model.fetchPlace(employId).subscribe(new BaseSubscriber<DJPlace>() {
            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                // A failure passes null to the view, the same as a null place does.
                view.showLatLng(null);
            }

            @Override
            public void onNext(DJPlace place) {
                view.showLatLng(place == null ? null : new LatLngPoint(place.lat, place.lng));
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent event) {
        // The event's content is never read: any XRunEvent reloads the held order, but only when
        // one with a non-zero id is held.
        if (order == null || order.id == 0) {
            return;
        }
        loadOrder(order.id);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        // stop is called only while locating, which covers detach before any fix and a helper that
        // was never built.
        if (locationClient != null && locationClient.isLocating()) {
            locationClient.stop();
        }
        // The base detach runs after this presenter's own cleanup.
        super.detach();
    }
}
