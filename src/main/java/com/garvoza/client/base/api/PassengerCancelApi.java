/*
 * Declares one form-encoded POST that cancels an order for a passenger; ApiManager builds it
 * against ServerConfig.zhuanXianUrl, so api/order/passengerCancel resolves under that base.
 */
package com.garvoza.client.base.api;

import com.garvoza.client.lib.http.EmResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface PassengerCancelApi {
    /**
     * orderId and passengerId are primitive longs and are always sent; a null cause, passengerName
     * or passengerPhone String is left out of the form body by Retrofit.
     */
    @FormUrlEncoded
    @POST("api/order/passengerCancel")
    Observable<EmResult<Object>> cancelPassengerOrder(@Field("appKey") String appKey,
                                                            @Field("cause") String cause,
                                                            @Field("orderId") long orderId,
                                                            @Field("passengerId") long passengerId,
                                                            @Field("passengerName") String passengerName,
                                                            @Field("passengerPhone") String passengerPhone);
}
