package com.garvoza.client.personal.contract;

import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.BaseView;
import com.garvoza.client.lib.mvp.Model;

import rx.Observable;

/**
 * 优惠券绑定
 *
 */
public interface BindCouponContract {

    /**
     * Loading is hidden on both outcomes; success then ends in onSuccess.
     */
    interface BindCouponView extends BaseView {
        /**
         * 显示加载对话框
         */
        void showLoading();

        /**
         * 隐藏加载对话框
         */
        void hideLoading();

        /**
         * 绑定成功
         */
        void onSuccess();
    }

    interface BModel extends Model {
        /**
         * codeKey is sent along with the coupon code in the same bind request.
         */
        Observable<Object> bindCoupon(String phone, String code, String codeKey);
    }

    abstract class Presenter extends BasePresenter<BModel, BindCouponView> {

    }

}
