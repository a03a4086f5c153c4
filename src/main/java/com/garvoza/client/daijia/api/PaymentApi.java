/*
 * Declares Retrofit endpoints that ApiManager binds to the platform base URL. The calls
 * authenticate differently: queryNearDrivers sends appKey, a string timestamp and a token;
 * listValidCoupons sends passengerId and appKey; the two prepay calls send only orderId. Driver
 * and coupon lists are wrapped in EmResult2, while the prepay results come back as a String in
 * EmResult.
 */
package com.garvoza.client.daijia.api;

import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaymentApi {
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryNearDrivers")
    rx.Observable<EmResult2<Driver>> queryNearDrivers(
            @Field("latitude") double latitude,
            @Field("longitude") double longitude,
            @Field("appKey") String appKey,
            @Field("timestamp") String timestamp,
            @Field("token") String token);

    @FormUrlEncoded
    @POST("api/daijia/unionpay/prepay")
    rx.Observable<EmResult<String>> unionpayPrepay(@Field("orderId") long orderId);



    @GET("api/daijia/listValidCouponsByPassenger")
    rx.Observable<EmResult2<Coupon2>> listValidCoupons(@Query("passengerId") long passengerId, @Query("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/daijia/bestpay/prepay")
    rx.Observable<EmResult<String>> bestpayPrepay(@Field("orderId") long orderId);
}
