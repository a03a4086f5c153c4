package com.garvoza.client.paotui.contract;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * Errand order form: coupons, price estimate, nearby search for tips, and order creation with or
 * without paying first.
 */
public interface PTVerifyContract {

    interface PTVerifyView extends View2 {

        /**
         * State of the nearby-site list (10001 content, 10002 searching, 10005 empty).
         */
        void showSearchState(int state);

        void showSites(List<Site> sites);

        void showLoading();

        void dismissLoading();

        /**
         * The price is being estimated.
         */
        void showEstimating();

        /**
         * The estimate failed; the price view offers a retry.
         */
        void showEstimateFailed();

        void onEstimateSucceed();

        /**
         * coupon is the selected coupon, or null.
         */
        void updatePrice(Budget budget, Coupon2 coupon);

        /**
         * The order was created (or paid): go on to the order list.
         */
        void navigateToOrder();
    }

    interface PTVModel extends Model {

        rx.Observable<List<Coupon2>> getCoupons(long typeId);

        rx.Observable<Budget> getBudget(long areaId, int time, double mileage, double weight);

        rx.Observable<Object> createOrder(Site start, Site end, Budget budget, long time, long couponId,
                                          List<File> photos, long typeId, String remark, String orderName,
                                          String orderPhone, String weight, String itemName, String itemFee,
                                          String tipFee, String types, String tips, String startDetail,
                                          String endDetail, boolean prePay, String payType);

        /**
         * The pay string (alipay: url, unionpay: data) of an order created with payment first.
         */
        rx.Observable<String> getPayUrl(Site start, Site end, Budget budget, long time, long couponId,
                                        List<File> photos, long typeId, String remark, String orderName,
                                        String orderPhone, String weight, String itemName, String itemFee,
                                        String tipFee, String types, String tips, String startDetail,
                                        String endDetail, String payType, double money, double couponMoney);

        /**
         * The whole pay answer (weixin) of an order created with payment first.
         */
        rx.Observable<JSONObject> getPayJson(Site start, Site end, Budget budget, long time, long couponId,
                                             List<File> photos, long typeId, String remark, String orderName,
                                             String orderPhone, String weight, String itemName, String itemFee,
                                             String tipFee, String types, String tips, String startDetail,
                                             String endDetail, String payType, double money, double couponMoney);
    }

    abstract class Presenter extends BasePresenter<PTVModel, PTVerifyView> {

    }
}
