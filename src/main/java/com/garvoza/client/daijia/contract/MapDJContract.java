/*
 * Defines the MVP contract for the map booking screen. MDJModel exposes each server call as an rx
 * Observable: order status, budget, payment data, nearby drivers, coupons, events and order
 * creation. MapDJView lists the callbacks a presenter uses to push results and loading, error or
 * dialog states to the screen. MapDJ in this document implements that view. The abstract Presenter
 * binds BasePresenter's generic types to this model and view.
 */
package com.garvoza.client.daijia.contract;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.daijia.entry.OrderResult;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import java.util.List;

import org.json.JSONObject;

public interface MapDJContract {

    interface MDJModel extends Model {

        rx.Observable<String> fetchOrderStatus(long orderId);

        /**
         * couponId is a boxed Long, so callers may pass null here, unlike createOrder, which takes
         * a primitive long.
         */
        rx.Observable<Budget> fetchBudget(Long couponId, double lat, double lng, double distance, int serviceType);

        rx.Observable<String> fetchPayUrl(long orderId);

        rx.Observable<JSONObject> fetchPayParams(long orderId, double cash);

        rx.Observable<PayInfo> fetchPayInfo(long orderId, double cash);

        rx.Observable<Object> submitPayment(long orderId, String payType);

        rx.Observable<List<Driver>> fetchDrivers(double lat, double lng);

        rx.Observable<List<Coupon2>> fetchCoupons(long orderId);

        rx.Observable<List<Event>> fetchEvents();

        rx.Observable<OrderResult> createOrder(Site start, Site end,
                                       long startTime, double estimatePrice,
                                       long couponId, String force);
    }

    public interface MapDJView extends BaseView {

        void showBudget(Budget budget, Coupon2 coupon);

        void showDrivers(List<Driver> drivers);

        void showEvents(List<Event> events);

        void showLoading();

        void showNetworkError();

        void showLoadingDialog();

        void hideLoadingDialog();

        void showUnfinishedDialog();

        void openOrderPage();
    }

    public abstract class Presenter extends BasePresenter<MDJModel, MapDJView> {
    }
}
