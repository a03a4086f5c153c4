/*
 * Declares the activity module's two Retrofit GET requests. PersonalApis builds this interface
 * against ServerConfig.wxUrl. Each call returns an RxJava Observable that sends the request when
 * subscribed, with every argument passed as a query parameter.
 */
package com.garvoza.client.personal.api;

import com.garvoza.client.base.entry.Event;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.entry.ExpandData;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 活动管理
 *
 */
public interface ActivityApi {

    /**
     * Pages activities near the given coordinates. passengerId is a boxed Long, and Retrofit
     * leaves out a query parameter whose value is null.
     */
    @GET("api/sales/queryActivity")
    Observable<EmResult<Page<Event>>> queryActivities(@Query("page") int page,
                                               @Query("limit") int limit,
                                               @Query("longitude") double longitude,
                                               @Query("latitude") double latitude,
                                               @Query("appKey") String appKey,
                                               @Query("passengerId") Long passengerId,
                                               @Query("sign") String sign,
                                               @Query("appId") String appId,
                                               @Query("acKey") String acKey);

    /**
     * Unlike queryActivities, passengerId is a primitive here, so a value is always sent.
     */
    @GET("api/passenger/getQrCodeData")
    Observable<EmResult<ExpandData>> queryQrCodeData(@Query("passengerId") long passengerId,
                                              @Query("acKey") String acKey,
                                              @Query("appKey") String appkey,
                                              @Query("sign") String sign,
                                              @Query("appId") String appid);
}
