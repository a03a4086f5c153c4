/*
 * Declares driver-facing calls for an order: reading a driver's position, reminding the driver
 * about an order, and posting a review. Every method sends appKey, sign and appId alongside its
 * own arguments.
 */
package com.garvoza.client.zhuanche.api;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import rx.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceApi {
    /**
     * 获取司机位置
     */
    @GET("api/daijia/getDriverPlace")
    Observable<EmResult<ZCPlace>> getDriverPlace(@Query("employId") long driverId, @Query("appKey") String key, @Query("sign") String sign, @Query("appId") String appId);

    @GET("api/zhuanche/reminder")
    Observable<EmResult<Object>> remindDriver(@Query("orderId") long orderId, @Query("appKey") String key, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * The review goes as a form body, so content travels in the request body rather than the URL.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/review")
    Observable<EmResult<Object>> submitReview(@Field("orderId") long orderId, @Field("score") double score, @Field("content") String content, @Field("appKey") String key, @Field("sign") String sign, @Field("appId") String appId);
}
