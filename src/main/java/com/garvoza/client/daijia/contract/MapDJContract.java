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

/**
 * Contract for the booking map: budget, nearby drivers, coupons, events, order creation and
 * payment.
 */
public interface MapDJContract {

    interface MDJModel extends Model {

        c.b_2<String> fetchOrderStatus(long orderId);

        /**
         * couponId is a boxed Long, so it may be null here, unlike the primitive couponId in
         * createOrder.
         */
        c.b_2<Budget> fetchBudget(Long couponId, double lat, double lng, double distance, int serviceType);

        c.b_2<String> fetchPayUrl(long orderId);

        c.b_2<JSONObject> fetchPayParams(long orderId, double cash);

        c.b_2<PayInfo> fetchPayInfo(long orderId, double cash);

        c.b_2<Object> submitPayment(long orderId, String payType);

        c.b_2<List<Driver>> fetchDrivers(double lat, double lng);

        c.b_2<List<Coupon2>> fetchCoupons(long orderId);

        c.b_2<List<Event>> fetchEvents();

        /**
         * startTime is in epoch milliseconds. MapDJ passes 0 as the couponId when no coupon is
         * chosen.
         */
        c.b_2<OrderResult> createOrder(Site start, Site end,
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

        /**
         * Shown only with a single confirm button, which opens the order page.
         */
        void showUnfinishedDialog();

        void openOrderPage();
    }

    public abstract class Presenter extends BasePresenter<MDJModel, MapDJView> {
    }
}
