/*
 * Contract for following an order in progress. The model loads the order and a ZXPlace by id and
 * submits arrival. The view moves a driver marker by latitude, longitude and bearing angle, adds
 * map markers and shows or hides loading.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

public interface ZXRunningContract {
    abstract class Presenter extends BasePresenter<RModel, View2> {
    }

    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void moveDriverMarker(double latitude, double longitude, float angle);

        void addMarker(LatLngPoint latLngPoint);

        void showOrder(ZXOrder zxOrder);

        void showLoading();

        void hideLoading();
    }

    interface RModel extends Model {
        rx.Observable<ZXPlace> loadPlace(long orderId);

        rx.Observable<ZXOrder> loadOrder(long orderId);

        rx.Observable<Object> submitArrival(long orderId);
    }
}
