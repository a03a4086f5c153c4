/*
 * Three GET queries against `ServerConfig.serviceUrl`: coupons for a passenger, a fare estimate
 * from area, time and mileage, and a driver's current place.
 */
package com.garvoza.client.zhuanxian.network;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.zhuanxian.entry.ZXPlace;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * `queryCoupon` returns the EmResult2 wrapper, unlike the other two methods, so callers must
 * handle it differently.
 */
public interface ZhuanXianApi {

    /**
     * 查询优惠券
     */
    @GET("api/zhuanxian/queryCoupon")
    rx.Observable<EmResult2<Coupon2>> queryCoupon(@Query("passengerId")long passengerId);

    /**
     * 预算订单费用
     */
    @GET("api/zhuanxian/budgetedExpense")
    rx.Observable<EmResult<Budget>> queryBudgetedExpense(@Query("areaId") long areaId,
                                                @Query("time")int time,
                                                @Query("mileage")double mileage);

    /**
     * 查询司机位置
     */
    @GET("api/zhuanxian/getDriverPlace")
    rx.Observable<EmResult<ZXPlace>> queryDriverPlace(@Query("employId")long employId);
}
