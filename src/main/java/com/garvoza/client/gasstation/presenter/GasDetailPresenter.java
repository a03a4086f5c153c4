/*
 * Drives the gas station detail screen. It loads the station, plans a route to it from the last
 * stored location, and separately obtains one location fix for the view. Results come back to this
 * object as callbacks, since it is the LocationListener for the locator and the RouteCallback for
 * the route planner. Each callback hides the loading indicator.
 */
package com.garvoza.client.gasstation.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvoza.client.gasstation.contract.GasDetailContract;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.location.LocationHelper;
import com.garvoza.client.lib.location.LocationListener;
import com.garvoza.client.lib.location.LocationOption;
import com.garvoza.client.lib.location.LocationResult;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mapapi.search.route.RouteCallback;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanBuilder;
import com.garvoza.client.lib.mapapi.search.route.RoutePlanner;
import com.garvoza.client.lib.mapapi.search.route.RouteResult;
import com.garvoza.client.lib.mvp.BaseSubscriber;
import com.garvoza.client.lib.util.Logger;

import java.util.List;

public class GasDetailPresenter extends GasDetailContract.Presenter implements LocationListener, RouteCallback {
    /**
     * Created lazily on the first route search and reused afterwards, with this presenter as its
     * callback.
     */
    private RoutePlanner geoSearch;
    private LocationHelper locator;

    @Override
    public void onAttached() {}

    public void startLocation(Context context) {
        view.showLoading();
        // The locator is built and configured once, and later calls only restart it. The stop in
        // onLocationResult ends the locator after its first result, so each start delivers a
        // single fix.
        if (locator == null) {
            locator = new LocationHelper(context);
            locator = new LocationHelper(context);
            locator.setLocationOption(new LocationOption().setInterval(0));
            locator.setLocationListener(this);
        }
        locator.start();
    }

    public void loadStation(long gasStationId) {
        view.showLoading();
        disposables.add(((GasDetailContract.GasDetailModel) model).getGasStation(gasStationId).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onStationLoaded((GasStation) o);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showMessage(ExceptionUtil.getErrorMessage(e));
            }

            public void onStationLoaded(GasStation station) {
                view.hideLoading();
                // The route is only attempted for a non-null station, but showStation still
                // receives the station even when it is null.
                if (station != null) {
                    //规划路线信息
                    SharedPreferences appPreferences = App.getAppPreferences();
                    // Coordinates are stored as floats and widened to double here. A missing entry
                    // reads as 0, which planRoute treats as no location.
                    double fromLat = appPreferences.getFloat("lat", 0);
                    double fromLng = appPreferences.getFloat("lng", 0);
                    planRoute(fromLat, fromLng, station.lat, station.lng);
                }
                view.showStation(station);
            }
        }));
    }

    private void planRoute(double fromLat, double fromLng, double toLat, double toLng) {
        // Any coordinate that is exactly 0 counts as missing: the route is cleared with a null
        // RouteLine and no search is started.
        if (fromLat == 0 || fromLng == 0 || toLat == 0 || toLng == 0) {
            Logger.log("GasDetailPresenter", "lat or lng is error");
            view.showRoute((RouteLine) null);
            return;
        }
        RoutePlanBuilder builder = new RoutePlanBuilder()
                .setFrom(new LatLngPoint(fromLat, fromLng))
                .setTo(new LatLngPoint(toLat, toLng));
        if (geoSearch == null) {
            geoSearch = RoutePlanner.create();
            geoSearch.setCallback(this);
        }
        geoSearch.search(builder);
    }

    @Override
    public void onLocationResult(LocationResult result) {
        view.hideLoading();
        if (locator != null) {
            locator.stop();
        }
        if (result != null && result.isSuccess()) {
            double lat = result.getLatitude();
            double lng = result.getLongitude();
            view.showLocation(lat, lng);
        } else {
            view.showLocation(0.0, 0.0);
        }
    }

    @Override
    public void onGeoCodeResult(RouteResult result) {
        view.hideLoading();
        if (result == null || !result.isSuccess()) {
            return;
        }
        List<RouteLine> routes = result.getRoutes();
        if (routes == null || routes.isEmpty()) {
            view.showRoute((RouteLine) null);
            return;
        }
        final RouteLine routeLine = routes.get(0);
        view.showRoute(routeLine);
    }

}
