/*
 * Declares a view, model and abstract presenter: the model's Observables fetch server time, events
 * and drivers near a coordinate, and the view shows a site with a status code, drivers, events and
 * an order id.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import rx.Observable;

import java.util.List;

public interface MapZCContract {

    interface MapZCView extends View2 {
        void showSite(Site site, int status);
        void showDrivers(List<Driver> drivers);
        void showEvents(List<Event> events);
        void showOrderId(long orderId);
    }

    interface MZCModel extends Model {
        Observable<Long> loadServerTime();
        Observable<List<Event>> loadEvents();
        /**
         * Both arguments are double, so swapping latitude and longitude still compiles.
         */
        Observable<List<Driver>> loadNearbyDrivers(double lat, double lng);
    }

    abstract class Presenter extends BasePresenter<MZCModel, MapZCView> {
    }
}
