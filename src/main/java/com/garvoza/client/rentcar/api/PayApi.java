/*
 * Retrofit declarations for three form-encoded payment prepay calls. Each returns an RxJava
 * Observable that wraps the server reply in EmResult.
 */
package com.garvoza.client.rentcar.api;

import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.lib.http.EmResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayApi {
    @FormUrlEncoded
    @POST("api/rentpay/wx/prepay")
    rx.Observable<EmResult<com.google.gson.JsonObject>> prePayWx(@Field("orderGroupId") long orderId, @Field("amount") double payed);

    /**
     * Unlike the other two calls, this one sends the order as "id" and the amount as "payed", and
     * leaves its result body untyped.
     */
    @FormUrlEncoded
    @POST("api/rentpay/prePay")
    rx.Observable<EmResult<Object>> prePay(@Field("id") long orderId, @Field("payed") double payed);

    //租车预支付
    @FormUrlEncoded
    @POST("api/rentpay/zuchePrePay")
    rx.Observable<EmResult<PayInfo>> prePayZuche(@Field("orderGroupId") long orderId, @Field("amount") double payed);
}
