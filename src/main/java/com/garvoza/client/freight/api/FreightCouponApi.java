/*
 * Declares the GET endpoint that lists a passenger's valid freight coupons; the result arrives as
 * an RxJava Observable of an EmResult2 of Coupon2.
 */
package com.garvoza.client.freight.api;

import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.lib.http.EmResult2;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FreightCouponApi {

    @GET("api/freight/listValidCouponsByPassenger")
    Observable<EmResult2<Coupon2>> listValidCoupons(@Query("passengerId") long passengerId,
                                             @Query("appKey") String appKey);

}
