/*
 * Declares the Retrofit endpoints for line search, order creation, reviews, a passenger's order
 * list, single-order lookup and hastening an order. Each method returns an RxJava Observable of
 * the server's EmResult wrapper, and each one sends an `appKey`. The `api/...` paths are relative,
 * so they resolve against the base URL the interface is built with; ZhuanXianApiManager builds it
 * with `ServerConfig.zhuanXianUrl`.
 */
package com.garvoza.client.zhuanxian.network;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanxian.entry.CityLine;
import com.garvoza.client.zhuanxian.entry.ZXOrder;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {

    /**
     * 查找线路
     */
    @GET("api/line/findLineByParams")
    rx.Observable<EmResult<Page<CityLine>>> findLineByParams(@Query("page") int page,
                                                          @Query("rows") int rows,
                                                          @Query("keyWord") String keyWord,
                                                          @Query("serverUrl") String serverUrl,
                                                          @Query("appKey") String appKey);

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @POST("api/order/create")
    rx.Observable<EmResult<Object>> createOrder(@Field("orderType") int orderType,
                                             @Field("passengerId") long passengerId,
                                             @Field("passengerName")String passengerName,
                                             @Field("passengerPhone")String passengerPhone,
                                             @Field("lineId") long lineId,
                                             @Field("lineName") String lineName,
                                             @Field("companyId") long companyId,
                                             @Field("companyName")String companyName,
                                             @Field("channelName")String channelName,
                                             @Field("startAddress")String startAddress,
                                             @Field("startLat")double startLat,
                                             @Field("startLng")double startLng,
                                             @Field("endAddress")String endAddress,
                                             @Field("endLat")double endLat,
                                             @Field("endLng")double endLng,
                                             @Field("showName")String showName,
                                             @Field("showPhone")String showPhone,
                                             @Field("startTime") long startTime,
                                             @Field("serverDeadTime") long serverDeadTime,
                                             @Field("budgetPay") double budgetPay,
                                             @Field("couponId")Long couponId,
                                             @Field("peopleNumber") int peopleNumber,
                                             @Field("memo") String memo,
                                             @Field("takeDeliveryName") String takeDeliveryName,
                                             @Field("takeDeliveryPhone") String takeDeliveryPhone,
                                             @Field("serverAddress") String serverAddress,
                                             @Field("appKey") String appKey);

    /**
     * 提交评价
     */
    @FormUrlEncoded
    @POST("api/orderReview/review")
    rx.Observable<EmResult<Object>> submitReview(@Field("orderId") long orderId,
                                              @Field("score") double score,
                                              @Field("content") String content,
                                              @Field("appKey") String appKey);

    /**
     * 订单列表
     */
    @GET("api/order/findOrderByPassenger")
    rx.Observable<EmResult<Page<ZXOrder>>> findOrderByPassenger(@Query("passengerId")long passengerId,
                                                              @Query("page") int page,
                                                              @Query("rows") int rows,
                                                              @Query("appKey") String appKey);

    /**
     * 获取一笔订单
     */
    @GET("api/order/findByOrderId")
    rx.Observable<EmResult<ZXOrder>> findByOrderId(@Query("orderId") long orderId,
                                                @Query("appKey") String appKey);

    /**
     * 催单
     */
    @GET("api/order/hasten")
    rx.Observable<EmResult<Object>> hastenOrder(@Query("orderId") long orderId,
                                             @Query("appKey") String appKey);
}
