/*
 * Declares the remaining booking endpoints: route line, reservation time, price estimate, coupons,
 * nearby and usual drivers, balance payment and four online prepay channels. The methods span
 * three path families under one base URL: passenger/api/rest, common/api/rest and api/zhuanche.
 * Most replies arrive wrapped in EmResult or EmResult2, though getRouteLine returns LineResult
 * directly.
 */
package com.garvoza.client.zhuanche.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.zhuanche.entry.LineResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;

import rx.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @项目模块:接口
 */
public interface ZhuanCheApi {

    /**
     * Unlike the rest, the reply is not wrapped, so callers read LineResult directly.
     */
    @GET("passenger/api/rest/v4/point/getalwaysurl")
    Observable<LineResult> getRouteLine(@Query("orderId") long orderId);

    @GET("passenger/api/rest/v4up/getZhuanYuyueTime")
    Observable<EmResult<Long>> getAppointTime();

    /**
     * All four prepay calls identify the order by orderGroupId and groupType, but each returns a
     * different payload type: JsonElement here, String for Bestpay and UnionPay, PayInfo for
     * Alipay.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/wx/prepay")
    Observable<EmResult<JsonElement>> prepayWechat(@Field("orderGroupId") long orderId, @Field("amount") double money, @Field("groupType") String orderType);

    /**
     * Bestpay is the only prepay channel that also sends the member id.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/bestpay/prepay")
    Observable<EmResult<String>> prepayBestpay(@Field("orderGroupId") long orderId, @Field("amount") double money, @Field("groupType") String orderType, @Field("memberId") long memberId);

    /**
     * time and mileage go as query values, and the request is signed with sign and appId rather
     * than appKey.
     */
    @GET("common/api/rest/v4up/getZhuanPrice")
    Observable<EmResult<ZCBudget>> getPriceEstimate(@Query("areaId") long areaId, @Query("time") int time, @Query("mileage") double distance, @Query("passengerPhone") String phone, @Query("serviceType") String serviceType, @Query("sign") String sign, @Query("appId") String appId);

    /**
     * Authenticated with timestamp, appKey and token, the scheme also used by the two driver-list
     * queries, instead of sign.
     */
    @FormUrlEncoded
    @POST("passenger/api/rest/v4up/deleteUsuallyEmploy")
    Observable<EmResult<Object>> deleteUsualDriver(@Field("passengerId") long passengerId, @Field("employId") long driverId, @Field("serviceType") String orderType, @Field("timestamp") long timeStamp, @Field("appKey") String appKey, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/zhuanche/v4up/balancesignPay")
    Observable<EmResult<Object>> payByBalance(@Field("orderGroupId") long orderGroupId, @Field("passengerId") long accountId, @Field("payType") String payType, @Field("groupType") String groupType);


    @GET("api/zhuanche/listValidCouponsByPassenger")
    Observable<EmResult2<Coupon2>> listValidCoupons(@Query("passengerId") long passengerId, @Query("appKey") String appKey);

    /**
     * timestamp is a String here but a long in listUsualDrivers; both go out as query text.
     */
    @GET("passenger/api/rest/v4up/queryNearEmploys")
    Observable<EmResult2<Driver>> queryNearDrivers(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("timestamp") String timestamp, @Query("appKey") String appKey, @Query("token") String token);

    @GET("passenger/api/rest/v4up/getUsuallyEmploys")
    Observable<EmResult2<Driver>> listUsualDrivers(@Query("passengerId") long passengerId, @Query("serviceType") String serviceType, @Query("status") int status, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("appKey") String appKey, @Query("timestamp") long timeStamp, @Query("token") String token);

    @FormUrlEncoded
    @POST("api/zhuanche/v4up/alipay/prepay")
    Observable<EmResult<PayInfo>> prepayAlipay(@Field("orderGroupId") long orderId, @Field("amount") double money, @Field("groupType") String orderType);

    /**
     * UnionPay names the amount txnAmt instead of amount.
     */
    @FormUrlEncoded
    @POST("api/zhuanche/v4up/unionpay/prepay")
    Observable<EmResult<String>> prepayUnionpay(@Field("orderGroupId") long orderId, @Field("txnAmt") double money, @Field("groupType") String orderType);
}
