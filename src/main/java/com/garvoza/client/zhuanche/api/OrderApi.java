/*
 * Declares the order endpoints: creating an order from form fields, paging through a passenger's
 * orders, fetching one order, and listing car types for a company. Retrofit builds the
 * implementation, and each call returns an rx Observable carrying the server's reply in an
 * EmResult or EmResult2 wrapper.
 */
package com.garvoza.client.zhuanche.api;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCOrder;

import rx.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @项目模块:订单
 */
public interface OrderApi {
    @FormUrlEncoded
    @POST("api/orders/v4up/create")
    Observable<EmResult<CreateResult>> createOrder(@Field("passengerId") long passengerId,
                                                   @Field("passengerName") String realname,
                                                   @Field("passengerPhone") String passengerPhone,
                                                   @Field("userPhone") String phone,
                                                   @Field("companyName") String passengerNickname,
                                                   @Field("channelName") String channelName,
                                                   @Field("serviceTypeId") long orderType,
                                                   @Field("carTypes") String carTypes,
                                                   @Field("companyId") long carSystemId,
                                                   @Field("serverTime") long serverTime,
                                                   @Field("startLat") Double latitude_src,
                                                   @Field("startLng") Double longitude_src,
                                                   @Field("startAddress") String address_src,
                                                   @Field("couponMoney") double couponMoney,
                                                   @Field("endAddress") String address_dst,
                                                   @Field("endLat") Double latitude_dst,
                                                   @Field("endLng") Double longitude_dst,
                                                   @Field("prePay") boolean prePay,
                                                   @Field("flightNo") String flightNo,
                                                   @Field("trainNo") String    trainNo,
                                                   @Field("memo") String remark,
                                                   @Field("travelTime") int time,
                                                   @Field("mileage") double distance,
                                                   @Field("appKey") String key,
                                                   @Field("serverUrl") String url,
                                                   @Field("bookStatus") int bookStatus);

    /**
     * page and rows select a window of the passenger's orders, and status is passed through as
     * text.
     */
    @GET("api/orders/v4up/findOrdersV4up")
    Observable<EmResult<Page<ZCOrder>>> findOrders(@Query("passengerId") long userId, @Query("page") int page, @Query("status") String orderStatus, @Query("rows") int rows, @Query("appKey") String key);

    @GET("api/orders/v4up/findOneV4up")
    Observable<EmResult<ZCOrder>> findOrder(@Query("orderId") long orderId, @Query("appKey") String key, @Query("serverUrl") String url);

    /**
     * The only call here that signs its request, passing sign and appId beside appKey, and its
     * reply comes in EmResult2 rather than EmResult.
     */
    @GET("api/orders/v4up/queryCarTypes")
    Observable<EmResult2<CarTypeBean>> queryCarTypes(@Query("companyId") long carSystemId, @Query("appKey") String key, @Query("sign") String sign, @Query("appId") String appId);
}
