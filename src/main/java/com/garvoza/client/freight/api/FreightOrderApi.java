/*
 * Declares the freight order endpoints: pricing, order paging and lookup, order creation, saved
 * route lines, truck types, drivers, vehicle position, reminders and reviews. Each method returns
 * an RxJava Observable whose payload is wrapped in EmResult, or in EmResult2 for truck types,
 * route lines and drivers. GET calls send their arguments as query parameters, and POST calls send
 * them as form-encoded fields. Most calls carry appKey, sign and appId, but queryTruckType sends
 * only appKey and companyId. The position of sign among the parameters differs from method to
 * method, so callers must follow each signature's own order.
 */
package com.garvoza.client.freight.api;

import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.freight.entry.FreightType;
import com.garvoza.client.freight.entry.HYOrder;
import com.garvoza.client.freight.entry.HYPlace;
import com.garvoza.client.freight.entry.ItemLine;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.lib.http.Page;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface FreightOrderApi {

    /**
     * The parameter mAreaId goes out under the key areaId. Time and mileage are passed through as
     * given, with no unit conversion here. Here sign comes before appId, while findOrders takes
     * appId first.
     */
    @GET("api/freight/getPrice")
    Observable<EmResult<Budget>> getPrice(@Query("areaId") long mAreaId,
                                   @Query("time") int time,
                                   @Query("mileage") double mileage,
                                   @Query("appKey") String appKey,
                                   @Query("sign") String sign,
                                   @Query("appId") String appId);

    /**
     * Page and rows go to the server unchanged, so whether paging starts at zero or one is decided
     * by the server. The Page wrapper holds the HYOrder entries.
     */
    @GET("api/freight/findOrders")
    Observable<EmResult<Page<HYOrder>>> findOrders(@Query("passengerId") long passengerId,
                                            @Query("page") int page,
                                            @Query("rows") int rows,
                                            @Query("appKey") String appKey,
                                            @Query("appId") String appId,
                                            @Query("sign") String sign);

    /**
     * Returns a single HYOrder, the type whose status and flags OrderStatusText turns into display
     * text.
     */
    @GET("api/freight/findByOrderId")
    Observable<EmResult<HYOrder>> findByOrderId(@Query("orderId") long orderId,
                                         @Query("appKey") String appKey,
                                         @Query("sign") String sign,
                                         @Query("appId") String appId);

    /**
     * Waypoints and addressName are single strings whose format the caller builds. The response
     * body is left untyped as Object.
     */
    @FormUrlEncoded
    @POST("api/freight/saveRoadLine")
    Observable<EmResult<Object>> saveRoadLine(@Field("passengerId") long passengerId,
                                       @Field("appKey") String appKey,
                                       @Field("waypoints") String waypoints,
                                       @Field("addressName") String addressName,
                                       @Field("sign") String sign,
                                       @Field("appId") String appId);

    /**
     * This is the only endpoint here with no sign and no appId; companyId selects which company's
     * truck types come back.
     */
    @GET("api/freight/queryTruckType")
    Observable<EmResult2<FreightType>> queryTruckType(@Query("appKey") String appKey,
                                               @Query("companyId") long companyId);

    /**
     * Sends all 28 values as one flat form. Several adjacent parameters share the type double (for
     * example preStartPrice, preMileage, budgetPay and preMileagePrice), so a swapped argument
     * still compiles. couponId is a boxed Long, so it can be null, and Retrofit omits a null field
     * from the form. The boolean flags are sent as their string forms, true or false.
     */
    @FormUrlEncoded
    @POST("api/freight/create")
    Observable<EmResult<Object>> createOrder(@Field("passengerName") String passengerName,
                                      @Field("passengerPhone") String passengerPhone,
                                      @Field("truckTypeId") long truckTypeId,
                                      @Field("truckTypeName") String truckTypeName,
                                      @Field("channelName") String channelName,
                                      @Field("startTime") long startTime,
                                      @Field("waypoint") String waypoint,
                                      @Field("preStartPrice") double preStartPrice,
                                      @Field("preMileage") double preMileage,
                                      @Field("preRunTime") int preRunTime,
                                      @Field("preRunTimePrice") double preRunTimePrice,
                                      @Field("budgetPay") double budgetPay,
                                      @Field("preMileagePrice") double preMileagePrice,
                                      @Field("payDetail") String payDetail,
                                      @Field("passengerId") long passengerId,
                                      @Field("companyId") long companyId,
                                      @Field("companyName") String companyName,
                                      @Field("memo") String memo,
                                      @Field("flitting") boolean flitting,
                                      @Field("receipt") boolean receipt,
                                      @Field("receivedPay") boolean receivedPay,
                                      @Field("payMount") double payMount,
                                      @Field("couponMoney") double couponMoney,
                                      @Field("couponId") Long couponId,
                                      @Field("tip") double tip,
                                      @Field("appKey") String appKey,
                                      @Field("appId") String appId,
                                      @Field("sign") String sign);

    /**
     * Lists the route lines stored by saveRoadLine for the passenger.
     */
    @GET("api/freight/findRoadLine")
    Observable<EmResult2<ItemLine>> findRoadLine(@Query("passengerId") long passengerId,
                                          @Query("appKey") String appKey,
                                          @Query("sign") String sign,
                                          @Query("appId") String appId);

    /**
     * Deletes a saved line with a GET rather than a POST, so the id travels in the URL query.
     */
    @GET("api/freight/deleteRoadLine")
    Observable<EmResult<Object>> deleteRoadLine(@Query("id") long id,
                                         @Query("appKey") String appKey,
                                         @Query("sign") String sign,
                                         @Query("appId") String appId);

    /**
     * Looks up a vehicle position keyed by employId and returns it as one HYPlace.
     */
    @GET("api/freight/queryFreightCar")
    Observable<EmResult<HYPlace>> queryFreightCar(@Query("employId") long employId,
                                           @Query("appKey") String appKey,
                                           @Query("sign") String sign,
                                           @Query("appId") String appId);

    /**
     * Finds drivers around the given coordinates for one truck type. Each coordinate is sent as
     * the decimal string form of its double.
     */
    @GET("api/freight/findDrivers")
    Observable<EmResult2<Driver>> findDrivers(@Query("lat") double lat,
                                       @Query("lng") double lng,
                                       @Query("appKey") String appKey,
                                       @Query("truckTypeId") long truckTypeId,
                                       @Query("sign") String sign,
                                       @Query("appId") String appId);

    /**
     * Like reviewOrder, this is a form POST keyed by orderId, and its result is untyped.
     */
    @FormUrlEncoded
    @POST("api/freight/reminder")
    Observable<EmResult<Object>> remindOrder(@Field("orderId") long orderId,
                                      @Field("appKey") String appKey,
                                      @Field("sign") String sign,
                                      @Field("appId") String appId);

    /**
     * Score is a double, so fractional ratings are sent unchanged, and content carries the review
     * text.
     */
    @FormUrlEncoded
    @POST("api/freight/review")
    Observable<EmResult<Object>> reviewOrder(@Field("orderId") long orderId,
                                      @Field("score") double score,
                                      @Field("content") String content,
                                      @Field("appKey") String appKey,
                                      @Field("sign") String sign,
                                      @Field("appId") String appId);

}
