/*
 * Declares the MVP contract for an ongoing freight trip. RModel loads the place and the order
 * details by order id and can finish the order. View2 draws the order, a marker and a route, moves
 * the driver marker, and shows the completed or cancelled state.
 */
package com.garvoza.client.freight.contract;

import rx.Observable;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.HYPlace;
import com.garvoza.client.lib.mapapi.search.route.RouteLine;
import com.garvoza.client.lib.mapapi.geo.LatLngPoint;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

/**
 * @describe 货运行程
 */

public interface HYRunningContract {
    interface View2 extends BaseView {
        void showOrder(HYOrder order);
        void showMarker(LatLngPoint point);
        void showRoute(RouteLine routeLine);
        void showCompleted();
        void showCancelled();
        /**
         * Takes the new coordinates and a bearing together, so one call both moves the driver
         * marker and turns it.
         */
        void moveDriverMarker(double lat, double lng, float bearing);
    }

    interface RModel extends Model {

        /**
         * 起始位置
         */
        Observable<HYPlace> getPlace(long orderId);

        /**
         * 获取订单详情
         */
        Observable<HYOrder> getOrder(long orderId);

        /**
         * 结束订单
         */
        Observable<Object> finishOrder(long orderId);
    }

    abstract class Presenter extends BasePresenter<RModel, View2> {

    }

}
