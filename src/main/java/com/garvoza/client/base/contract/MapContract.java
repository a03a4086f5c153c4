/*
 * Groups the map screen's types. The view shows a site, the nearby drivers with a refresh distance
 * given as text, camera moves with or without a zoom level, and a status code. The model fetches a
 * route from an origin whose coordinates are passed as strings.
 */
package com.garvoza.client.base.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mvp.BasePresenter;

import java.util.List;

public interface MapContract {
    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showSite(Site site);
        void showDrivers(List<Driver> drivers, String refreshDistance);
        void moveCamera(double latitude, double longitude);
        void moveCameraWithZoom(double latitude, double longitude, float zoom);
        void showStatus(int status);
    }

    /**
     * Refers to MModel, which is declared below it; member order does not matter in Java.
     */
    abstract class Presenter extends BasePresenter<MModel, View2> {}

    interface MModel extends com.garvoza.client.lib.mvp.Model {
        rx.Observable<Object> getRoute(String originLatitude, String originLongitude);
    }
}
