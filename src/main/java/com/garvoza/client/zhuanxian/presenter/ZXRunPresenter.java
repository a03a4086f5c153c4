/*
 * Follows a running dedicated-line order. startRunning stores a context and loads the order; each
 * successful load starts location updates at an interval of 10 * 1000. Each successful fix goes to
 * view.moveDriverMarker, is saved to app preferences, and then triggers a fetch of the employee's
 * place for a second marker. The presenter registers with EventBus on attach, an XRunEvent reloads
 * the current order, and detach unregisters and stops location. The order, context and
 * locationClient fields link these callbacks, so location starts only after startRunning supplies
 * a context.
 */
package com.garvoza.client.zhuanxian.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.base.entry.XRunEvent;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.LocationHelper;
import com.garvoza.client.lib.location.LocationListener;
import com.garvoza.client.lib.location.LocationOption;
import com.garvoza.client.lib.location.LocationResult;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.util.Logger;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.contract.ZXRunningContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;

public class ZXRunPresenter extends ZXRunningContract.Presenter implements LocationListener {
    /**
     * Created once on first use and reused. It may still be null when detach runs.
     */
    private LocationHelper locationClient;

    /**
     * Latest order result. A null result replaces an earlier order.
     */
    private ZXOrder order;
    private Context context;

    public ZXOrder getOrder() {
        return order;
    }

    private void loadDriverLocation() {
        // An order with employId 0 gets a cleared marker without any request. An error or a null
        // place also clears it.
        if (order == null || order.employId == 0) {
            view.addMarker(null);
            return;
        }

        Observable<ZXPlace> observable = model.loadPlace(order.employId);
        disposables.add(
                observable.subscribe(new Observer(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        view.addMarker(null);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleDriverPlace((ZXPlace) o);
                    }

                    private void handleDriverPlace(ZXPlace place) {
                        if (place != null) {
                            LatLngPoint latLng = new LatLngPoint(place.latitude, place.longitude);
                            view.addMarker(latLng);
                        } else {
                            view.addMarker(null);
                        }
                    }
                })
        );
    }

    @Override
    public void onAttached() {
        // Paired with unregister in detach, so refreshOrder receives events only while attached.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs after every successful order load, including reloads. The two checks make the client
     * get built once and started only while it is stopped.
     */
    private void startLocationUpdates() {
        if (context == null) {
            return;
        }

        if (locationClient == null) {
            locationClient = new LocationHelper(context);

            LocationOption option = new LocationOption().setInterval(10 * 1000);

            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }

        if (!locationClient.isLocating()) {
            locationClient.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(XRunEvent event) {
        // Ignored until an order with a non-zero id has loaded. An event before the first load, or
        // after a reload that returned null, does nothing.
        if (order != null &&
                order.orderId != 0) {
                    loadOrder(order.orderId);
                }
    }

    public void startRunning(final Context context, long orderId) {
        // The context must be stored before the order loads, because startLocationUpdates needs
        // it.
        this.context = context;

        view.showLoading();

        loadOrder(orderId);
    }

    private void loadOrder(long orderId) {
        Observable<ZXOrder> orderObservable = model.loadOrder(orderId);
        disposables.add(orderObservable
                .subscribe(new Observer(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                        view.showOrder(null);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleOrder((ZXOrder) o);
                    }

                    public void handleOrder(ZXOrder o) {
                        // Assigned before the null check, so a null result leaves no current order
                        // and later refresh events are ignored.
                        order = o;
                        view.hideLoading();

                        if (order == null) {
                            view.showMessage(App.getStringRes(R.string.base_data_error));
                        } else {
                            startLocationUpdates();
                        }

                        view.showOrder(order);
                    }
                }));
    }

    /**
     * Uses the id it is given, not the stored order.
     */
    public void remindDriver(long orderId) {
        disposables.add(model.submitArrival(orderId)
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(ExceptionUtil.getErrorMessage(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        view.showMessage(App.getStringRes(R.string.remind_succeed));
                    }
                }));
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);

        // Stops the client only if it is running. The client object itself is kept.
        if (locationClient != null && locationClient.isLocating()) {
            locationClient.stop();
        }

        super.detach();
    }

    @Override
    public void onLocationResult(LocationResult locResult) {
        if (locResult != null && locResult.isSuccess()) {

            double latitude = locResult.getLatitude();
            double longitude = locResult.getLongitude();
            float accuracy = locResult.getRadius();

            view.moveDriverMarker(latitude, longitude, accuracy);

            // Saves the fix as floats under "lat", "lng" and "accuracy", so the doubles lose
            // precision. apply writes asynchronously.
            SharedPreferences.Editor editor = App.getAppPreferences().edit();
            editor.putFloat("lat", (float)latitude);
            editor.putFloat("lng", (float)longitude);
            editor.putFloat("accuracy", accuracy);
            editor.apply();

            Logger.debug("RunningPresenter", "lat:" + latitude + ", lng:" + longitude);

            // 定位成功后加载司机位置
            loadDriverLocation();

        } else {
            // The error detail is logged only when a result exists, but the message is shown for
            // every failure.
            if (locResult != null) {
                Logger.error("RunningPresenter", "定位失败," + locResult.getError());
            }

            view.showMessage("定位失败");
        }
    }
}
