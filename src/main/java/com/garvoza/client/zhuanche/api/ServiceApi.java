package com.garvoza.client.zhuanche.api;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.zhuanche.entry.ZCPlace;

import c.b_2;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Created against ServerConfig.wxUrl. Every call here carries appKey, sign and appId alongside its
 * own parameters.
 */
public interface ServiceApi {
    /**
     * 获取司机位置
     */
    @GET("api/daijia/getDriverPlace")
    b_2<EmResult<ZCPlace>> getDriverPlace(@Query("employId") long driverId, @Query("appKey") String key, @Query("sign") String sign, @Query("appId") String appId);

    @GET("api/zhuanche/reminder")
    b_2<EmResult<Object>> remindDriver(@Query("orderId") long orderId, @Query("appKey") String key, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Form-encoded POST. score is sent as a decimal value.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/review")
    b_2<EmResult<Object>> submitReview(@Field("orderId") long orderId, @Field("score") double score, @Field("content") String content, @Field("appKey") String key, @Field("sign") String sign, @Field("appId") String appId);
}
