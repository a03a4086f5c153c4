/*
 * Ties a view that moves the camera, places the car by latitude, longitude and azimuth, shows the
 * order or a toast and can close the page, to a model that loads the order, its place and the
 * driver's phone or cancels the order.
 */
package com.garvoza.client.zhuanche.contract;

import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;
import rx.Observable;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.entry.ZCPlace;

/**
 * 行程
 *
 */
public interface RunningContract {

    interface RunningView extends View2 {
        void showProgress();
        void finishPage();
        void moveCamera(LatLngPoint point);
        void showCarLocation(double lat, double lng, float azimuth);
        void showToast(String message);

        void showOrder(ZCOrder order);
    }

    interface RModel extends Model {
        Observable<ZCPlace> loadPlace(long orderId);
        Observable<ZCOrder> loadOrder(long orderId);
        Observable<String> loadDriverPhone(long orderId);
        Observable<Object> cancelOrder(long orderId);
    }

    abstract class Presenter extends BasePresenter<RModel, RunningView> {
    }
}
