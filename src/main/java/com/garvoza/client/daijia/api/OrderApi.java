/*
 * Declares Retrofit endpoints for the daijia order flow: pricing, order creation, lookup, driver
 * position, reminders, prepay, balance payment and reviews. Each returns an RxJava Observable of
 * EmResult wrapping the payload. POST methods are form-encoded, so their @Field values travel in
 * the request body, while GET methods put @Query values in the URL. Most calls carry appKey, appId
 * and sign.
 */
package com.garvoza.client.daijia.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.daijia.entry.DJOrder;
import com.garvoza.client.daijia.entry.DJPlace;
import com.garvoza.client.daijia.entry.OrderResult;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {

    /**
     * Score is sent as a double alongside the order, driver and phone.
     */
    @FormUrlEncoded
    @POST("api/daijia/review")
    rx.Observable<EmResult<Object>> submitReview(@Field("orderId") long orderId, @Field("score") double score, @Field("content") String content, @Field("appKey") String appKey,
                                              @Field("driverId") long driverId, @Field("phone") String phone, @Field("sign") String sign,@Field("appId") String appId);

    /**
     * Returns a typed PayInfo, whereas wxPrepay returns a raw JsonElement that the caller has to
     * read itself.
     */
    @GET("api/daijia/aliprepay")
    rx.Observable<EmResult<PayInfo>> aliPrepay(@Query("orderId") long orderId, @Query("budgetPay") double budgetPay, @Query("appKey") String appKey,
                                            @Query("sign") String sign,@Query("appId") String appId);

    /**
     * Paged query; page and rows are passed through as given and come back as a Page of DJOrder.
     */
    @GET("api/daijia/findOrders")
    rx.Observable<EmResult<Page<DJOrder>>> findOrders(@Query("passengerId") long passengerId, @Query("page") int page, @Query("rows") int rows,
                                                   @Query("appKey") String appKey,@Query("appId") String appId,@Query("sign") String sign);


    /**
     * payType is a free string chosen by the caller.
     */
    @GET("api/daijia/balanceSignPay")
    rx.Observable<EmResult<Object>> balanceSignPay(@Query("orderId") long orderId, @Query("passengerId") long passengerId,
                                                @Query("payType") String payType, @Query("appKey") String appKey, @Query("sign") String sign, @Query("appId") String appId);


    /**
     * Start coordinates are ordered lng then lat but end coordinates lat then lng, so arguments
     * must follow this exact parameter order.
     */
    @FormUrlEncoded
    @POST("api/daijia/create")
    rx.Observable<EmResult<OrderResult>> createOrder(@Field("passengerId") long passengerId, @Field("passengerName") String passengerName,
                                                  @Field("passengerPhone") String passengerPhone, @Field("companyId") long companyId,
                                                  @Field("channelName") String channelName, @Field("startAddress") String startAddress,
                                                  @Field("startAddressDetail") String startAddressDetail, @Field("endAddress") String endAddress,
                                                  @Field("endAddressDetail") String endAddressDetail, @Field("startLng") double startLng, @Field("startLat") double startLat,
                                                  @Field("endLat") double endLat, @Field("endLng") double endLng, @Field("serverTime") long serverTime,
                                                  @Field("budgetPay") double budgetPay, @Field("sign") String sign, @Field("appKey") String appKey, @Field("appId") String appId,
                                                  @Field("couponId") long couponId, @Field("userPhone") String userPhone);

    @GET("api/daijia/findOne")
    rx.Observable<EmResult<DJOrder>> findOne(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign,@Query("appId") String appId);

    /**
     * passengerId is a boxed Long, so it can be null, in which case Retrofit leaves it out of the
     * query. This call sends acKey instead of sign.
     */
    @GET("api/daijia/getNewPrice")
    rx.Observable<EmResult<Budget>> getNewPrice(@Query("passengerId") Long passengerId, @Query("startLat") double startLat,
                                             @Query("startLng") double startLng, @Query("mileage") double mileage,
                                             @Query("time") int time, @Query("appKey") String appKey, @Query("appId") String appId, @Query("acKey") String acKey);

    /**
     * Same parameters as aliPrepay; the payload is left as unparsed JSON.
     */
    @GET("api/daijia/wxprepay")
    rx.Observable<EmResult<JsonElement>> wxPrepay(@Query("orderId") long orderId, @Query("budgetPay") double budgetPay, @Query("appKey") String appKey,
                                               @Query("sign") String sign,@Query("appId") String appId);

    /**
     * Looks a driver's position up by employId.
     */
    @GET("api/daijia/getDriverPlace")
    rx.Observable<EmResult<DJPlace>> getDriverPlace(@Query("employId") long employId, @Query("appKey") String appKey, @Query("sign") String sign,@Query("appId") String appId);

    /**
     * Sends a reminder for an order, signed like the other lookups.
     */
    @GET("api/daijia/reminder")
    rx.Observable<EmResult<Object>> reminder(@Query("orderId") long orderId, @Query("appKey") String appKey, @Query("sign") String sign,@Query("appId") String appId);
}
