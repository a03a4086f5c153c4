/*
 * Pairs CModel, which loads one page of the coupons for a phone number, with CouponView through a
 * MorePresenter subclass that a concrete presenter extends.
 */
package com.garvoza.client.personal.contract;

import com.garvoza.client.base.base.MoreView;
import com.garvoza.client.base.base.MorePresenter;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.personal.entry.Coupon;

import rx.Observable;

/**
 * 优惠券页面
 */
public interface CouponContract {

    interface CouponView extends MoreView<Coupon> {
    }

    interface CModel extends Model {
        /**
         * Emits Page<Coupon> directly, whereas MemberApi.queryCoupons returns it inside EmResult.
         */
        Observable<Page<Coupon>> queryCouponPage(String phone, int page, int limit);
    }

    abstract class Presenter extends MorePresenter<CModel, CouponView> {

    }

}
