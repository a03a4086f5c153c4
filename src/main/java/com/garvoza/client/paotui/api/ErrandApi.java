/*
 * Declares the Retrofit endpoints that ApiManager binds to ServerConfig.baseUrl: nearby drivers,
 * one driver's place, price refresh, valid coupons, prepay and the union-pay after-pay call. Each
 * method returns an RxJava Observable that sends its request when subscribed, and each path is
 * resolved relative to that base URL.
 */
package com.garvoza.client.paotui.api;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.paotui.entry.PTPlace;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Query keys come from the annotations, not from Java parameter names, so listValidCoupons sends
 * its signStr argument as sign and its splitNo argument as appId.
 */
public interface ErrandApi {

    @GET("api/errand/queryErrandDriver")
    rx.Observable<EmResult2<Driver>> queryNearbyDrivers(@Query("lat") double lat,
                                                @Query("lng") double lng, @Query("scope") int scope);

    //获取指定司机的位置
    @GET("member/api/rest/v3/queryDriver")
    rx.Observable<EmResult<PTPlace>> queryDriver(
            @Query("driverId") long driverId
    );


    /**
     * 刷新费用
     */
    @GET("member/api/rest/v3/getNewPrice")
    rx.Observable<EmResult<Budget>> getNewPrice(
            @Query("areaId") long areaId,
            @Query("time") int time,
            @Query("mileage") double mileage,
            @Query("weight") double weight
    );

    //查询 可用的优惠券
    @GET("api/errand/listValidCouponsByPassenger")
    rx.Observable<EmResult2<Coupon2>> listValidCoupons(@Query("passengerId") long passengerId, @Query("appKey") String appKey, @Query("couponTypeId") long couponTypeId, @Query("sign") String signStr, @Query("appId") String splitNo);

    /**
     * The caller builds the whole request body, and Retrofit sends it unchanged.
     */
    @POST("api/errand/online/prepay")
    rx.Observable<EmResult<JsonObject>> prepay(@Body RequestBody body);

    /**
     * FormUrlEncoded is needed for the Field parameter. The type argument fills the first path
     * segment, so type "errand" posts to api/errand/unionpay/afterpay.
     */
    @FormUrlEncoded
    @POST("api/{type}/unionpay/afterpay")
    rx.Observable<EmResult<String>> payAfterUnionPay(@Path("type") String type, @Field("orderId") long orderId);
}
