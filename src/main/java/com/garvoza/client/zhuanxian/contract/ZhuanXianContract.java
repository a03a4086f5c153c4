/*
 * Contract for placing an order on a line. The model loads coupons, gets a Budget from a line id,
 * type and distance, and creates an order from a ZxOrderRequest. The view shows the coupon count,
 * the budget with its selected coupon, the loading state and the coupon list.
 */
package com.garvoza.client.zhuanxian.contract;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;

import java.util.List;

public interface ZhuanXianContract {

    abstract class Presenter extends BasePresenter<ZXModel, View2> {
    }

    interface View2 extends com.garvoza.client.lib.mvp.View2 {
        void showCouponCount(int count);

        void showBudget(Budget budget, Coupon2 selectedCoupon);

        void showLoading();

        void hideLoading();

        void showCoupons();
    }

    interface ZXModel extends Model {

        rx.Observable<List<Coupon2>> loadCoupons();

        rx.Observable<Budget> loadBudget(long lineId, int type, double distance);

        rx.Observable<Object> createOrder(ZxOrderRequest orderRequest);
    }
}
