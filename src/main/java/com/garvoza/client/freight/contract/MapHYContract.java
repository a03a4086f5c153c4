/*
 * Declares the MVP contract for the city freight map. MHYModel loads freight types, events, and
 * drivers near a point for one freight type, and View2 shows each of these lists.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import java.util.List;

/**
 * @describe 货运同城 地图
 */

public interface MapHYContract {

    interface View2 extends BaseView {
        void showDrivers(List<Driver> drivers);
        void showFreightTypes(List<FreightType> types);
        void showEvents(List<Event> events);

    }

    interface MHYModel extends Model {
        Observable<List<FreightType>> getFreightTypes();

        /**
         * Drivers are searched around one latitude and longitude and filtered by a freight type
         * id, such as the id of a FreightType that getFreightTypes returned.
         */
        Observable<List<Driver>> getDrivers(double lat, double lng, long freightTypeId);

        Observable<List<Event>> getEvents();

    }

    abstract class Presenter extends BasePresenter<MHYModel, View2> {

    }

}
