/*
 * Lets the user pick a destination and save it. locate reverse-geocodes the last position saved in
 * preferences and shows the resulting Site through onGeoCodeResult. updateDestination saves a Site
 * through the model, and on success closes both the destination screen and the personal data
 * screen. detach releases the geocoder.
 */
package com.garvoza.client.personal.presenter;

import android.content.SharedPreferences;

import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.app.ActivityStack;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.search.geocode.GeoCodeListener;
import com.garvoza.client.lib.mapapi.search.geocode.GeoCodeResponse;
import com.garvoza.client.lib.mapapi.search.geocode.GeoRequest;
import com.garvoza.client.lib.mapapi.search.geocode.ReverseGeocoder;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.activity.DestinationActivity;
import com.garvoza.client.personal.activity.ThePersonalDataActivity;
import com.garvoza.client.personal.contract.DestinationContract;

public class DestinationPresenter extends DestinationContract.Presenter implements GeoCodeListener {
    /**
     * Created lazily on the first locate and then reused until detach.
     */
    private ReverseGeocoder locationClient;

    @Override
    public void onAttached() {
    }

    public void locate() {
        view.showLoading();
        //  获取当前的经纬度
        SharedPreferences preferences = App.getAppPreferences();
        // Stored as floats and widened to double. With nothing saved, both default to 0, so the
        // geocoder is asked about the point 0,0.
        double currentLat = preferences.getFloat("lat", 0);
        double currentLng = preferences.getFloat("lng", 0);

        //  解析地址
        if (locationClient == null) {
            // The listener is set once at creation, so every reverse-geocode result from this
            // client arrives in onGeoCodeResult.
            locationClient = ReverseGeocoder.create();
            locationClient.setListener(this);
        }

        GeoRequest request = new GeoRequest();
        request.setLocation(currentLat, currentLng);
        // The result comes back asynchronously. The loading shown above is hidden in
        // onGeoCodeResult, not here.
        locationClient.reverseGeocode(request);

    }

    public void updateDestination(Site site) {
        // A null site is ignored before showLoading, so the view shows no loading state and no
        // message.
        if (site == null) {
            return;
        }
        view.showLoading();
        // The save is added to disposables, so it is cancelled with the rest when the presenter
        // detaches.
        disposables.add(model.saveDestination(site)
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        view.hideLoading();
                        view.showMessage(ExceptionUtil.getErrorMessage(throwable));
                    }

                    @Override
                    public void onNext(Object o) {

                        view.hideLoading();
                        // The success message is shown before the screens are closed.
                        view.showMessage(App.getStringRes(R.string.p_update_succeed));
                        //  finish Destination 页面
                        ActivityStack.getInstance().finishActivitiesOf(DestinationActivity.class);
                        //  finish TheData 页面
                        ActivityStack.getInstance().finishActivitiesOf(ThePersonalDataActivity.class);
                    }
                }));
    }

    @Override
    public void onGeoCodeResult(GeoCodeResponse response) {
        if (response != null && response.isSuccess()) {
            LatLngPoint geo = response.getLocation();
            if (geo != null) {
                Site site = new Site();
                // The address and name come from the response, and the coordinates come from its
                // location, not from the stored preference values.
                site.address = response.address;
                site.name = response.name;
                site.latitude = geo.latitude;
                site.longitude = geo.longitude;
                view.showDestination(site);
            }
        }
        // Loading is hidden whether or not a site was found. A failed or empty response shows no
        // message and no destination.
        view.hideLoading();
    }

    @Override
    public void detach() {
        // The geocoder is destroyed only if locate ever created it.
        if (locationClient != null) {
            locationClient.destroy();
        }
        super.detach();
    }
}
