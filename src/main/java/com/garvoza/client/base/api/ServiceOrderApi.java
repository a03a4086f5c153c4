package com.garvoza.client.base.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.AddressInfo;
import com.garvoza.client.base.entry.EventRes;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface ServiceOrderApi {

    /**
     * 查询针对下单的优惠活动
     *
     * @param lat           纬度
     * @param lng           经度
     * @param appKey
     * @param passengerId
     * @param serviceType
     * @param sign
     * @param acKey
     * @return
     */
    @GET("api/sales/queryActivityByService")
    Observable<EmResult<EventRes>> queryActivities(@Query("latitude") double lat,
                                           @Query("longitude") double lng,
                                           @Query("appKey") String appKey,
                                           @Query("passengerId") Long passengerId,
                                           @Query("serviceType") String serviceType,
                                           @Query("sign") String sign,
                                           @Query("acKey") String acKey);

    /**
     * 获取乘客常用地址
     *
     * @param passengerId
     * @param appKey
     * @param appId
     * @param sign
     * @return
     */
    @GET("api/passenger/queryAddress")
    Observable<EmResult2<AddressInfo>> queryAddress(@Query("passengerId") long passengerId,
                                                    @Query("appKey") String appKey,
                                                    @Query("appId") String appId,
                                                    @Query("sign") String sign);

    /**
     * 保存乘客常用地址
     *
     * @param passengerId
     * @param address
     * @param addressDetail
     * @param latitude
     * @param longitude
     * @param type
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("api/passenger/saveAddress")
    Observable<EmResult<Object>> saveAddress(@Field("passengerId") long passengerId,
                                             @Field("address") String address,
                                             @Field("addressDetail") String addressDetail,
                                             @Field("latitude") double latitude,
                                             @Field("longitude") double longitude,
                                             @Field("type") int type,
                                             @Field("appKey") String appKey,
                                             @Field("sign") String sign,
                                             @Field("appId") String appId);

    /**
     * 删除乘客常用地址
     *
     * @param passengerId
     * @param id
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("api/passenger/removeAddress")
    Observable<EmResult<Object>> removeAddress(@Field("passengerId") long passengerId,
                                               @Field("addressId") long id,
                                               @Field("appKey") String appKey,
                                               @Field("sign") String sign,
                                               @Field("appId") String appId);

    /**
     * 代驾订单取消
     * @param orderId
     * @param action
     * @param cause
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("api/daijia/cancel")
    Observable<EmResult<Object>> cancelDaijiaOrder(@Field("orderId") long orderId,
                                                   @Field("action") String action,
                                                   @Field("cause") String cause,
                                                   @Field("appKey") String appKey,
                                                   @Field("sign") String sign,
                                                   @Field("appId") String appId);

    /**
     * 支付代驾费用
     *
     * @param orderId
     * @param type
     * @param operator
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/daijia/finishTask")
    Observable<EmResult<Object>> finishDaijiaTask(@Query("orderId") long orderId,
                                                  @Query("payType") String type,
                                                  @Query("who") String operator,
                                                  @Query("appKey") String appKey,
                                                  @Query("sign") String sign,
                                                  @Query("appId") String appId);

    /**
     * Asks whether a daijia task may be created for the order. It has the same shape as
     * checkCharteredTask and checkFreightTask: a GET with orderId, appKey, sign and appId. The
     * payload is a boxed Boolean, so a caller unboxing it must handle null rather than assume
     * false.
     */
    @GET("api/daijia/checkTask")
    Observable<EmResult<Boolean>> checkDaijiaTask(@Query("orderId") long orderId,
                                                  @Query("appKey") String appKey,
                                                  @Query("sign") String sign,
                                                  @Query("appId") String appId);

    /**
     * 获取代驾订单支付信息
     *
     * @param orderId
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/daijia/clientPayData")
    Observable<EmResult<PayOrderInfo>> getDaijiaPayData(@Query("orderId") long orderId,
                                                        @Query("appKey") String appKey,
                                                        @Query("sign") String sign,
                                                        @Query("appId") String appId);

    /**
     * 微信支付结果调用
     *
     * @param moneySnstr
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/daijia/wxAfterPay")
    Observable<EmResult<JsonElement>> getDaijiaWxPay(@Query("orderId") long moneySnstr,
                                                       @Query("appKey") String appKey,
                                                       @Query("sign") String sign,
                                                       @Query("appId") String appId);

    /**
     * 支付宝第三方调用
     *
     * @param moneySnstr
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/daijia/aliAfterPay")
    Observable<EmResult<PayInfo>> getDaijiaAliPay(@Query("orderId") long moneySnstr,
                                                    @Query("appKey") String appKey,
                                                    @Query("sign") String sign,
                                                    @Query("appId") String appId);

    /**
     * 专车订单取消
     *
     * @param orderId
     * @param cancelWhy
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("api/zhuanche/cancel")
    Observable<EmResult<Object>> cancelCharteredOrder(@Field("orderId") long orderId,
                                                      @Field("cause") String cancelWhy,
                                                      @Field("appKey") String appKey,
                                                      @Field("sign") String sign,
                                                      @Field("appId") String appId);

    /**
     * 完成专车任务
     *
     * @param orderId
     * @param payType
     * @param who
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/zhuanche/finishTask")
    Observable<EmResult<Object>> finishCharteredTask(@Query("orderId") long orderId,
                                                              @Query("payType") String payType,
                                                              @Query("who") String who,
                                                              @Query("appKey") String appKey,
                                                              @Query("sign") String sign,
                                                              @Query("appId") String appId);

    /**
     * 专车订单支付获取
     *
     * @param orderId
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/zhuanche/clientPayData")
    Observable<EmResult<PayOrderInfo>> getCharteredPayData(@Query("orderId") long orderId,
                                                           @Query("appKey") String appKey,
                                                           @Query("sign") String sign,
                                                           @Query("appId") String appId);

    /**
     * 微信支付调用
     *
     * @param orderId
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/zhuanche/wxAfterPay")
    Observable<EmResult<JsonElement>> getCharteredWxPay(@Query("orderId") long orderId,
                                                     @Query("appKey") String appKey,
                                                     @Query("sign") String sign,
                                                     @Query("appId") String appId);

    /**
     * 支付宝支付调用
     *
     * @param orderId
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/zhuanche/aliAfterPay")
    Observable<EmResult<PayInfo>> getCharteredAliPay(@Query("orderId") long orderId,
                                                   @Query("appKey") String appKey,
                                                   @Query("sign") String sign,
                                                   @Query("appId") String appId);

    /**
     * 是否能创建专车任务
     *
     * @param orderId
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/zhuanche/checkTask")
    Observable<EmResult<Boolean>> checkCharteredTask(@Query("orderId") long orderId,
                                                     @Query("appKey") String appKey,
                                                     @Query("sign") String sign,
                                                     @Query("appId") String appId);

    /**
     * 更新跑腿订单状态，或结束订单
     *
     * @param orderId
     * @param appKey
     * @param cause
     * @param operator
     * @param action
     * @param sign
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("api/errand/v2/orders/updateStatus")
    Observable<EmResult<Object>> updateErrandStatus(@Field("orderId") long orderId,
                                                    @Field("appKey") String appKey,
                                                    @Field("cause") String cause,
                                                    @Field("operator") String operator,
                                                    @Field("action") String action,
                                                    @Field("sign") String sign,
                                                    @Field("appId") String appId);

    /**
     * 获取货运订单支付信息
     *
     * @param orderId
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/freight/clientPayData")
    Observable<EmResult<PayOrderInfo>> getFreightPayData(@Query("orderId") long orderId,
                                                         @Query("appKey") String appKey,
                                                         @Query("sign") String sign,
                                                         @Query("appId") String appId);

    /**
     * 微信支付结果调用
     *
     * @param orderId
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/freight/wxAfterPay")
    Observable<EmResult<JsonElement>> getFreightWxPay(@Query("orderId") long orderId,
                                                   @Query("appKey") String appKey,
                                                   @Query("sign") String sign,
                                                   @Query("appId") String appId);

    /**
     * 支付宝第三方
     *
     * @param orderId
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/freight/aliAfterPay")
    Observable<EmResult<PayInfo>> getFreightAliPay(@Query("orderId") long orderId,
                                                  @Query("appKey") String appKey,
                                                  @Query("sign") String sign,
                                                  @Query("appId") String appId);

    /**
     * 货运取消订单
     *
     * @param orderId
     * @param appKey
     * @param cause
     * @param sign
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("api/freight/cancel")
    Observable<EmResult<Object>> cancelFreightOrder(@Field("orderId") long orderId,
                                                    @Field("appKey") String appKey,
                                                    @Field("cause") String cause,
                                                    @Field("sign") String sign,
                                                    @Field("appId") String appId);

    /**
     * 货运支付金额
     *
     * @param orderId
     * @param payType
     * @param who
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @POST("api/freight/v4/finishTask")
    Observable<EmResult<Object>> finishFreightTask(@Field("orderId") long orderId,
                                                   @Field("payType") String payType,
                                                   @Field("who") String who,
                                                   @Field("appKey") String appKey,
                                                   @Field("sign") String sign,
                                                   @Field("appId") String appId);

    /**
     * 查询货运是否能创建任务
     *
     * @param orderId
     * @param appKey
     * @param sign
     * @param appId
     * @return
     */
    @GET("api/freight/checkTask")
    Observable<EmResult<Boolean>> checkFreightTask(@Query("orderId") long orderId,
                                                   @Query("appKey") String appKey,
                                                   @Query("sign") String sign,
                                                   @Query("appId") String appId);
}
