/*
 * Retrofit declarations for the gas station server's read and review endpoints. All return RxJava
 * 1 Observables and all send appKey. Brand names come in an EmResult2 wrapper, while the other
 * calls use EmResult. The three list queries take page and rows and return a Page wrapper.
 * submitReview is the only write, a form-encoded POST carrying order and client details with a
 * double score and text content.
 */
package com.garvoza.client.gasstation.api;

import com.garvoza.client.gasstation.entry.GasEvaluate;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.gasstation.entry.GasStation;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.lib.http.Page;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GasStationApi {
    //1、查询品牌名称
    @GET("api/gasstation/queryBrand")
    rx.Observable<EmResult2<String>> queryBrands(@Query("appKey") String appKey);

    //2.查询客户加油站订单
    @GET("api/order/queryByPassengerId")
    rx.Observable<EmResult<Page<GasOrder>>> queryOrdersByPassengerId(@Query("passengerId") long passengerId,
                                                                  @Query("page") int page,
                                                                  @Query("rows") int rows,
                                                                  @Query("appKey") String appKey);

    //3.查询加油站评价列表
    @GET("api/review/queryByGasStationId")
    rx.Observable<EmResult<Page<GasEvaluate>>> queryReviewsByGasStationId(@Query("gasStationId") long gasStationId,
                                                                      @Query("page") int page,
                                                                      @Query("rows") int rows,
                                                                      @Query("appKey") String appKey);

    //4.查询加油站详情
    @GET("api/gasstation/queryByGasStationId")
    rx.Observable<EmResult<GasStation>> queryGasStationById(@Query("id") long id,
                                                         @Query("appKey") String appKey);

    //5.查询加油站列表
    @GET("api/gasstation/queryGasStation")
    rx.Observable<EmResult<Page<GasStation>>> queryGasStations(@Query("brand") String brand,
                                                      @Query("gasNum") String gasNum,
                                                      @Query("privilege") boolean privilege,
                                                      @Query("lng") double lng,
                                                      @Query("lat") double lat,
                                                      @Query("page") int page,
                                                      @Query("rows") int rows,
                                                      @Query("appKey") String appKey);

    //6.评价订单
    @FormUrlEncoded
    @POST("api/review/review")
    rx.Observable<EmResult<Object>> submitReview(@Field("gasStationId") long gasStationId,
                                                        @Field("gasStationName")String gasStationName,
                                                        @Field("orderNo") String orderNo,
                                                        @Field("serviceNo") String serviceNo,
                                                        @Field("clientName") String clientName,
                                                        @Field("clientPhone") String clientPhone,
                                                        @Field("clientPhoto") String clientPhoto,
                                                        @Field("score") double score,
                                                        @Field("content") String content,
                                                        @Field("appKey") String appKey);
}
