/*
 * Locates the device on the launch screen, saves the fix to preferences and then loads settings
 * for that position. startLocation starts the location client, and onLocationResult writes
 * coordinates, accuracy, direction and address, compares the new city with the saved one, and
 * passes whether it changed to the model's loadSettings. The client is stopped after every result,
 * success or failure, and a failed fix shows a message without loading settings. Settings errors
 * are reported to the view as two messages.
 */
package com.garvoza.client.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import rx.Observer;

import com.garvoza.client.base.contract.SplashContract;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.LocationHelper;
import com.garvoza.client.lib.location.LocationListener;
import com.garvoza.client.lib.location.LocationOption;
import com.garvoza.client.lib.location.LocationResult;
import com.garvoza.client.lib.util.Logger;

public class SplashPresenter extends SplashContract.Presenter implements LocationListener {
    private LocationHelper locationClient;

    @Override
    public void onAttached() {
    }

    /**
     * The client is created once; start is called on every call without checking whether it is
     * already locating.
     */
    public void startLocation(Context context) {
        if (locationClient == null) {
            locationClient = new LocationHelper(context);
            locationClient.setLocationOption(new LocationOption().setInterval(1000));
            locationClient.setLocationListener(this);
        }
        locationClient.start();
    }

    @Override
    public void onLocationResult(LocationResult result) {
        double lat, lng;
        String city, address;
        float radius, angle;
        if (result != null && result.isSuccess()) {
            lat = result.getLatitude();
            lng = result.getLongitude();
            radius = result.getRadius();
            angle = result.getDirection();
            city = result.getCity();
            address = result.getAddress();
            SharedPreferences preferences = App.getAppPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat("lat", (float) lat);
            editor.putFloat("lng", (float) lng);//经度
            editor.putFloat("accuracy", radius);//精度
            editor.putFloat("direction", angle);//方向
            editor.putString("address", address);//地址
            // changed defaults to true, so a fix with no city still counts as a change and leaves
            // the saved city as it was.
            boolean changed = true;
            if (!TextUtils.isEmpty(city)) {
                // The saved city is read before apply, so the comparison uses the old value; for
                // example, saved A and new A gives false, while saved A and new B gives true.
                changed = !city.equals(preferences.getString("city", ""));
                editor.putString("city", city);
            }
            editor.apply();
            Logger.debug("SplashPresenter", "lat:" + lat + ", lng:" + lng);
            // refresh is always false from this path.
            loadSettings(lat, lng, changed, false);
        } else {
            Logger.error("SplashPresenter", "定位失败");
            view.showMessage2("定位失败,请稍后再试!");
        }
        // Stopping after both branches makes each startLocation call give one result.
        locationClient.stop();
    }

    private void loadSettings(double lat, double lng, boolean changed, boolean refresh) {
        // The raw Observer gets each value as Object, and onNext casts it to Settings.
        disposables.add(model.loadSettings(lat, lng, changed, refresh).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                onSettings((Settings) o);
            }

            public void onSettings(Settings settings) {

            }

            @Override
            public void onCompleted() {
                // The view is told loading finished only on completion. An error shows notices and
                // never calls onAuthChecked.
                view.onAuthChecked(true);
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(ExceptionUtil.getErrorMessage(e));
                view.showMessage2("加载配置信息失败,稍后再试!");
            }
        }));
    }

    @Override
    public void detach() {
        // Stops the client only while it is still locating.
        if (locationClient != null && locationClient.isLocating()) {
            locationClient.stop();
        }
        super.detach();
    }
}
