/*
 * Drives a map home screen: it keeps the current Site, locates the user once, reverse geocodes a
 * chosen point, and binds the device for push messages. onAttached creates an empty currentSite
 * and starts bindPush, which retries every 20 seconds through handler while the user is not logged
 * in, the stored phone or client id is missing, or the model call fails. Only model failures count
 * toward the limit, and retries stop once that count passes 20. locate fills currentSite with the
 * coordinate at once and later with name and address from onGeoCodeResult. onLocationResult stops
 * the location client after the first result, saves the position and moves the camera.
 */
package com.garvoza.client.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import rx.Observer;

import com.garvoza.client.base.R;
import com.garvoza.client.base.contract.MapContract;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.LocationHelper;
import com.garvoza.client.lib.location.LocationListener;
import com.garvoza.client.lib.location.LocationOption;
import com.garvoza.client.lib.location.LocationResult;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.search.geocode.GeoCodeListener;
import com.garvoza.client.lib.mapapi.search.geocode.GeoCodeResponse;
import com.garvoza.client.lib.mapapi.search.geocode.GeoRequest;
import com.garvoza.client.lib.mapapi.search.geocode.ReverseGeocoder;
import com.garvoza.client.lib.util.Logger;

import java.util.List;

public class MapPresenter extends MapContract.Presenter implements LocationListener, GeoCodeListener {
    private LocationHelper locationClient;
    private ReverseGeocoder geoCoder;
    public boolean locating;
    /**
     * Replaced only in onAttached; locate, onGeoCodeResult and getCurrentSite all work on this one
     * object, so a caller holding it sees later updates.
     */
    private Site currentSite;
    /**
     * Counts only failed model calls; a missing login or missing credentials reschedule without
     * raising it.
     */
    private int bindFailCount;

    /**
     * Used only to delay bindRetryTask; removing that task in detach ends the retry loop.
     */
    private Handler handler = new Handler();
    private Runnable bindRetryTask = new Runnable() {
        @Override
        public void run() {
            bindPush();
        }
    };

    @Override
    public void onAttached() {
        currentSite = new Site();//当前地址
        bindPush();
    }

    public Site getCurrentSite() {
        return currentSite;
    }

    public void showDrivers(List<Driver> drivers, String status) {
        ((MapContract.View2) view).showDrivers(drivers, status);
    }

    public void showErrorCode(int errorCode) {
        view.showStatus(errorCode);
    }

    public void showLocation(double latitude, double longitude) {
        view.moveCamera(latitude, longitude);
    }

    /**
     * Example: the first 21 failed model calls each raise the count and schedule a retry; on the
     * next run the count is 21, which is above 20, so binding stops.
     */
    private void bindPush() {
        if (bindFailCount > 20) {
            Logger.error("MapPresenter", "bind fail count > 20");
            return;
        }
        if (!EmUtil.isLoggedIn()) {//没有登录
            handler.postDelayed(bindRetryTask, 20 * 1000);
            return;
        }
        SharedPreferences preferences = App.getAppPreferences();
        // The phone is stored encrypted and decrypted here, while the client id is read as stored;
        // both must be non-empty before the model is called.
        String phone = EncryptUtil.decrypt(preferences.getString("phone", null), EncryptUtil.NULL_VALUE);
        String clientId = preferences.getString("clientid", null);
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(phone)) {
            handler.postDelayed(bindRetryTask, 20 * 1000);
            return;
        }
        disposables.add(model.getRoute(phone, clientId).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Each failure counts toward the limit of 20 and schedules another attempt 20
                // seconds later.
                ++bindFailCount;
                Logger.error("MapPresenter", "push bind fail --->" + ExceptionUtil.getErrorMessage(e));
                handler.postDelayed(bindRetryTask, 20 * 1000);
            }

            @Override
            public void onNext(Object object) {
                // The client id is removed after a successful bind, so a later bindPush, such as
                // after another attach, finds it empty and waits instead of binding again.
                SharedPreferences.Editor editor = App.getAppPreferencesEditor();
                editor.remove("clientid");
                editor.apply();
                Logger.debug("MapPresenter", "push bind succeed");
            }
        }));
    }

    /**
     * A zero in either coordinate shows status 10004 and stops; otherwise status 10002 is shown
     * and the coordinate is stored at once with a null name and address until the geocoder
     * replies.
     */
    public void locate(double latitude, double longitude) {
        if (latitude == 0 || longitude == 0) {
            view.showStatus(10004);
            return;
        }
        showErrorCode(10002);
        updateSite(latitude, longitude, null, null);
        // The geocoder is created once, on first use, and answers through onGeoCodeResult.
        if (geoCoder == null) {
            geoCoder = ReverseGeocoder.create();
            geoCoder.setListener(this);
        }
        GeoRequest request = new GeoRequest();
        request.setLocation(latitude, longitude);
        geoCoder.reverseGeocode(request);
    }

    @Override
    public void onGeoCodeResult(GeoCodeResponse response) {
        // The site takes its coordinate from the response, not the point passed to locate; the
        // response name becomes the site name and the response address becomes the site address.
        if (response != null && response.isSuccess() && response.getLocation() != null) {
            LatLngPoint location = response.getLocation();
            String address = response.address;
            String addDetail = response.name;
            updateSite(location.latitude, location.longitude, addDetail, address);
        } else {//解析失败
            // On failure the site is cleared, and the view is still given it below.
            currentSite.clear();
        }
        view.showSite(currentSite);
    }

    /**
     * One client is reused, and start is skipped while it is already locating, so repeated calls
     * do not restart it.
     */
    public void startLocation(Context context) {
        if (locationClient == null) {
            locationClient = new LocationHelper(context);
            locationClient.setLocationOption(new LocationOption().setInterval(1000));
            locationClient.setLocationListener(this);
        }
        if (!locationClient.isLocating()) {
            locationClient.start();
        }
    }

    /**
     * Does nothing if currentSite is null, which is only the case before onAttached; addDetail is
     * written to name.
     */
    private void updateSite(double latitude, double longitude, String addDetail, String address) {
        if (currentSite != null) {
            currentSite.latitude = latitude;
            currentSite.longitude = longitude;
            currentSite.name = addDetail;
            currentSite.address = address;
        }
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // The client is stopped on the first result, so each startLocation call gives a single fix
        // even though the interval is one second.
        if (locationClient != null) {
            locationClient.stop();
        }
        double latitude, longitude;
        if (result != null && result.isSuccess()) {
            latitude = result.getLatitude();
            longitude = result.getLongitude();
            // Coordinates are cast to float, which keeps about seven significant digits; a
            // latitude near 40 keeps about five decimal places.
            SharedPreferences.Editor editor = App.getAppPreferences().edit();
            editor.putFloat("lat", (float) latitude);
            editor.putFloat("lng", (float) longitude);
            editor.apply();
            Logger.debug("MapPresenter", "lat:" + latitude + ", lng:" + longitude);
            view.moveCameraWithZoom(latitude, longitude, 0);
        } else {
            if (result != null) {
                Logger.error("MapPresenter", "定位失败," + result.getError());
            }
            view.showMessage(App.getStringRes(R.string.base_site_fail));
            // A failure shows a message and status 10004 but leaves currentSite and the camera as
            // they were.
            view.showStatus(10004);
        }
    }

    @Override
    public void detach() {
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        // Stops the push-bind retries from calling the model after detach.
        handler.removeCallbacks(bindRetryTask);
        super.detach();
    }
}
