/*
 * Declares the Retrofit endpoints that ApiManager binds to ServerConfig.wxUrl: order listing,
 * detail, reminders, task completion and task check, client pay data, after-pay data, review, type
 * lookup and order creation. Each method returns an RxJava Observable that sends its request on
 * subscription and wraps the reply in EmResult or EmResult2. Ten of the eleven calls send appKey,
 * sign and appId next to their own arguments. createByPassenger instead takes a prebuilt
 * RequestBody and adds nothing of its own.
 */
package com.garvoza.client.paotui.api;

import okhttp3.RequestBody;

import com.google.gson.JsonObject;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.paotui.entry.PTOrder;
import com.garvoza.client.paotui.entry.PTType;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signing arguments are positional, and their order differs between methods. submitReview,
 * sendReminder, findOne, finishTask, getClientPayData, checkTask, getWxAfterPay and getAliAfterPay
 * take appKey, sign, appId. findOrders takes appKey, appId, sign, and queryType takes appKey,
 * companyId, appId, sign. Passing them in another order sends the values under the wrong keys.
 * findOrders pages with page and rows, and getWxAfterPay returns a raw Gson JsonObject that the
 * caller must unpack.
 */
public interface OrderApi {

    /**
     * Unlike the other order calls, the review is posted as a form body. Every argument, the
     * signing values included, travels as a form field rather than a query parameter, which is why
     * FormUrlEncoded must stay with the Field annotations.
     */
    @FormUrlEncoded
    @POST("api/errand/v2/orders/review")
    rx.Observable<EmResult<Object>> submitReview(@Field("orderId") long orderId,
                                         @Field("score") double score,
                                         @Field("content") String content,
                                         @Field("appKey") String appKey,
                                         @Field("sign") String sign,
                                         @Field("appId") String appId
    );

    /**
     * 查询跑腿订单
     */
    @GET("api/errand/v2/orders/findOrder")
    rx.Observable<EmResult<Page<PTOrder>>> findOrders(@Query("passengerId") long passengerId,
                                              @Query("page") int page,
                                              @Query("rows") int rows,
                                              @Query("appKey") String appKey,
                                              @Query("appId") String appId,
                                              @Query("sign") String sign
    );

    //发送催单
    @GET("api/errand/v2/orders/reminder")
    rx.Observable<EmResult<Object>> sendReminder(@Query("orderId") long orderId,
                                         @Query("appKey") String appKey,
                                         @Query("sign") String sign,
                                         @Query("appId") String appId
    );

    //查询订单详情
    @GET("api/errand/v2/orders/findOne")
    rx.Observable<EmResult<PTOrder>> findOne(@Query("orderId") long orderId,
                                     @Query("appKey") String appKey,
                                     @Query("sign") String sign,
                                     @Query("appId") String appId
    );

    //确认任务完成
    @GET("api/errand/v2/orders/finishTask")
    rx.Observable<EmResult<Object>> finishTask(@Query("orderId") long orderId,
                                       @Query("payType") String payType,
                                       @Query("who") String who,
                                       @Query("appKey") String appKey,
                                       @Query("sign") String sign,
                                       @Query("appId") String appId
    );

    //查询客户端支付数据
    @GET("api/errand/v2/orders/clientPayData")
    rx.Observable<EmResult<PayOrderInfo>> getClientPayData(@Query("orderId") long orderId,
                                                   @Query("appKey") String appKey,
                                                   @Query("sign") String sign,
                                                   @Query("appId") String appId
    );

    //查询当前任务是否结束
    @GET("api/errand/v2/orders/checkTask")
    rx.Observable<EmResult<Boolean>> checkTask(@Query("orderId") long orderId,
                                       @Query("appKey") String appKey,
                                       @Query("sign") String sign,
                                       @Query("appId") String appId
    );

    //微信支付--支付订单信息
    @GET("api/errand/v2/orders/wxAfterPay")
    rx.Observable<EmResult<JsonObject>> getWxAfterPay(@Query("orderId") long orderId,
                                     @Query("appKey") String appKey,
                                     @Query("sign") String sign,
                                     @Query("appId") String appId
    );

    //支付宝后付---获取支付数据
    @GET("api/errand/v2/orders/aliAfterPay")
    rx.Observable<EmResult<PayInfo>> getAliAfterPay(@Query("orderId") long orderId,
                                            @Query("appKey") String appKey,
                                            @Query("sign") String sign,
                                            @Query("appId") String appId
    );

    //查询跑腿类型
    @GET("api/errand/v4/queryType")
    rx.Observable<EmResult2<PTType>> queryType(@Query("appKey") String appKey, @Query("companyId") long companyId, @Query("appId") String appId, @Query("sign") String signStr);

    //创建跑腿订单
    @POST("api/errand/v4/createByPassenger")
    rx.Observable<EmResult<Object>> createByPassenger(@Body RequestBody body);

}
