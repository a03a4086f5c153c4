/*
 * Defines the MVP contract for the errand map screen: the model supplies errand types, nearby
 * drivers and events as lists, and the view has one show method for each list.
 */
package com.garvoza.client.paotui.contract;

import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.paotui.entry.PTType;

import java.util.List;

public interface MapPTContract {

    interface MapPTView extends View2 {

        void showDrivers(List<Driver> drivers);
        void showTypes(List<PTType> types);
        void showEvents(List<Event> events);

    }

    interface MPTModel extends Model {

        rx.Observable<List<PTType>> queryTypes();

        /**
         * Only the driver query needs a position, given as latitude and longitude.
         */
        rx.Observable<List<Driver>> queryDrivers(double lat, double lng);

        rx.Observable<List<Event>> queryEvents();

    }

    abstract class Presenter extends BasePresenter<MPTModel, MapPTView> {

    }
}
