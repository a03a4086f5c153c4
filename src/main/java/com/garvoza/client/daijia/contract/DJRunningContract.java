/*
 * Defines the MVP contract for a running order. The model loads the order and a place for it and
 * sends a cancel request, each as an rx Observable. The view shows the order, a position with an
 * angle and a LatLngPoint. The abstract Presenter binds BasePresenter's generic types to RModel
 * and RunningView.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.entry.DJPlace;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

public interface DJRunningContract {

    public interface RModel extends Model {

        rx.Observable<DJOrder> fetchOrder(long orderId);

        rx.Observable<DJPlace> fetchPlace(long orderId);

        rx.Observable<Object> requestCancel(long orderId);
    }

    public interface RunningView extends BaseView {

        void showOrder(DJOrder order);

        void showLocation(double lat, double lng, float angle);

        void showLatLng(LatLngPoint point);

        void callDriver();

        void cancelOrder();
    }

    public abstract class Presenter extends BasePresenter<RModel, RunningView> {
    }
}
