/*
 * Defines the MVP contract for following a running errand order. The model fetches the order,
 * fetches a courier's place and sends an arrival notice. The view draws a position with a heading
 * angle, the courier's place as a LatLngPoint, the order itself and a loading state.
 */
package com.garvoza.client.paotui.contract;

import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.entry.PTPlace;

public interface PTRunningContract {

    interface PTRunningView extends View2 {

        void showLocation(double lat, double lng, float angle);
        void showDriverPlace(LatLngPoint latLngPoint);

        void showOrder(PTOrder order);
        void showLoading();

        void dismissLoading();
    }

    interface PTRModel extends Model {

        /**
         * The parameter is the courier's (employ) id, despite its name.
         */
        rx.Observable<PTPlace> queryPlace(long order);
        /**
         * Takes the order id, while queryPlace takes the courier's id.
         */
        rx.Observable<PTOrder> queryRunningOrder(long orderId);

        rx.Observable<Object> notifyArrival(long orderId);
    }

    abstract class Presenter extends BasePresenter<PTRModel, PTRunningView> {

    }
}
