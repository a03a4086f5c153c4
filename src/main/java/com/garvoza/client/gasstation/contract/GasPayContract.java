/*
 * MVP contract for the payment screen. The model loads discounts for a station and can either
 * create an order or request a prepay from one of four channels. All of these take the same
 * station, fuel, gun, money and coupon arguments that GasOrderApi posts, minus the appKey,
 * timestamp and token. The WeChat prepay yields an org.json JSONObject, while GasOrderApi returns
 * a Gson JsonObject, so a model implementation has to convert between the two. The other channels
 * pass their String through.
 */
package com.garvoza.client.gasstation.contract;

import com.garvoza.client.gasstation.entry.GasDiscount;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.lib.mvp.BasePresenter;
import com.garvoza.client.lib.mvp.Model;
import com.garvoza.client.lib.mvp.View2;

import org.json.JSONObject;

public interface GasPayContract {
    interface GasPayModel extends Model{
        //查询优惠券
        rx.Observable<GasDiscount> getDiscount(long gasStationId);

        /**
         * createOrder has no payType parameter although GasOrderApi.createPaymentOrder sends one,
         * so the model has to supply it. A null couponId means no coupon, matching the boxed Long
         * in the API.
         */
        rx.Observable<GasOrder> createOrder(long gsId,
                                         String gasNum,
                                         String compressorGun,
                                         double money,
                                         double realMoney,
                                         double discountMoney,
                                         Long couponId);

        //微信支付预下单
        rx.Observable<JSONObject> prepayWx(long gsId,
                                        String gasNum,
                                        String compressorGun,
                                        double money,
                                        double realMoney,
                                        double discountMoney,
                                        Long couponId);

        //支付宝支付预下单
        rx.Observable<String> prepayAlipay(long gsId,
                                         String gasNum,
                                         String compressorGun,
                                         double money,
                                         double realMoney,
                                         double discountMoney,
                                         Long couponId);

        //银联支付预下单
        rx.Observable<String> prepayUnionpay(long gsId,
                                        String gasNum,
                                        String compressorGun,
                                        double money,
                                        double realMoney,
                                        double discountMoney,
                                        Long couponId);

        //翼支付预下单
        rx.Observable<String> prepayBestpay(long gsId,
                                        String gasNum,
                                        String compressorGun,
                                        double money,
                                        double realMoney,
                                        double discountMoney,
                                        Long couponId);
    }

    /**
     * Payment screen. It receives the discount from getDiscount and a String of pay info.
     * showLoading and hideLoading are separate calls.
     */
    interface PayView extends View2 {
        void showDiscount(GasDiscount discount);

        void showLoading();

        void hideLoading();

        void showPayInfo(String payInfo);
    }

    /**
     * Extends BasePresenter rather than MorePresenter, since this screen has no paged list.
     */
    abstract class Presenter extends BasePresenter<GasPayModel, PayView> {

    }
}
