/*
 * Retrofit declarations for the gas station payment endpoints on the passenger server. Each
 * returns an RxJava 1 Observable of an EmResult envelope. createPaymentOrder and the four prepay
 * methods post the same order fields (station id, fuel number, pump gun, money, real money,
 * discount, optional coupon) plus appKey, timestamp and token. Only createPaymentOrder also sends
 * payType. The prepay variants differ in path and payload type: the WeChat call returns a Gson
 * JsonObject, the others a String. queryGasStation fetches discounts through GET query parameters
 * instead of a form body.
 */
package com.garvoza.client.gasstation.api;

import com.google.gson.JsonObject;
import com.garvoza.client.gasstation.entry.GasDiscount;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.lib.http.EmResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GasOrderApi {

    //去支付
    @FormUrlEncoded
    @POST("passenger/api/rest/v4/gasstation/paymentOrder")
    rx.Observable<EmResult<GasOrder>> createPaymentOrder(@Field("passengerId") long passengerId,
                                                      @Field("gsId") long gsId,
                                                      @Field("gasNum") String gasNum,
                                                      @Field("compressorGun") String compressorGun,
                                                      @Field("money") double money,
                                                      @Field("realMoney") double realMoney,
                                                      @Field("discountMoney") double discountMoney,
                                                      @Field("couponId") Long couponId,
                                                      @Field("payType") String payType,
                                                      @Field("appKey") String appKey,
                                                      @Field("timestamp") long timestamp,
                                                      @Field("token") String token);

    //微信支付预下单
    @FormUrlEncoded
    @POST("passenger/api/rest/v4/gasstation/wx/prepayOrder")
    rx.Observable<EmResult<JsonObject>> wxPrepayOrder(@Field("passengerId") long passengerId,
                                                    @Field("gsId") long gsId,
                                                    @Field("gasNum") String gasNum,
                                                    @Field("compressorGun") String compressorGun,
                                                    @Field("money") double money,
                                                    @Field("realMoney") double realMoney,
                                                    @Field("discountMoney") double discountMoney,
                                                    @Field("couponId") Long couponId,
                                                    @Field("appKey") String appKey,
                                                    @Field("timestamp") long timestamp,
                                                    @Field("token") String token);

    //查询优惠券
    @GET("passenger/api/rest/v4/gasstation/queryGasStation")
    rx.Observable<EmResult<GasDiscount>> queryGasStation(@Query("passengerId") long passengerId,
                                                      @Query("appKey") String appKey,
                                                      @Query("gasStationId") long gasStationId,
                                                      @Query("timestamp") long timestamp,
                                                      @Query("token") String token);

    //支付宝预下单
    @FormUrlEncoded
    @POST("passenger/api/rest/v4/gasstation/alipay/prepayOrder")
    rx.Observable<EmResult<String>> alipayPrepayOrder(@Field("passengerId") long passengerId,
                                                   @Field("gsId") long gsId,
                                                   @Field("gasNum") String gasNum,
                                                   @Field("compressorGun") String compressorGun,
                                                   @Field("money") double money,
                                                   @Field("realMoney") double realMoney,
                                                   @Field("discountMoney") double discountMoney,
                                                   @Field("couponId") Long couponId,
                                                   @Field("appKey") String appKey,
                                                   @Field("timestamp") long timestamp,
                                                   @Field("token") String token);

    /**
     * Posts exactly the fields and names the WeChat and Alipay prepay calls use; only the unionpay
     * path segment differs. No payType is sent, so the endpoint path alone selects the channel,
     * and the payload is typed as a plain String.
     */
    @FormUrlEncoded
    @POST("passenger/api/rest/v4/gasstation/unionpay/prepayOrder")
    rx.Observable<EmResult<String>> unionpayPrepayOrder(@Field("passengerId") long passengerId,
                                                     @Field("gsId") long gsId,
                                                     @Field("gasNum") String gasNum,
                                                     @Field("compressorGun") String compressorGun,
                                                     @Field("money") double money,
                                                     @Field("realMoney") double realMoney,
                                                     @Field("discountMoney") double discountMoney,
                                                     @Field("couponId") Long couponId,
                                                     @Field("appKey") String appKey,
                                                     @Field("timestamp") long timestamp,
                                                     @Field("token") String token);


    /**
     * Same request shape as the other prepay calls, with the bestpay path segment choosing the
     * channel. As with the Alipay and UnionPay calls, the result payload is a String, so callers
     * handle it differently from the WeChat JsonObject.
     */
    @FormUrlEncoded
    @POST("passenger/api/rest/v4/gasstation/bestpay/prepayOrder")
    rx.Observable<EmResult<String>> bestpayPrepayOrder(@Field("passengerId") long passengerId,
                                                     @Field("gsId") long gsId,
                                                     @Field("gasNum") String gasNum,
                                                     @Field("compressorGun") String compressorGun,
                                                     @Field("money") double money,
                                                     @Field("realMoney") double realMoney,
                                                     @Field("discountMoney") double discountMoney,
                                                     @Field("couponId") Long couponId,
                                                     @Field("appKey") String appKey,
                                                     @Field("timestamp") long timestamp,
                                                     @Field("token") String token);

}
