/*
 * Retrofit interface for the rental backend. It covers store lookup, notice rules, platform
 * config, filter contents, order creation, rating, cancelling, listing and detail, real-name
 * verification, and store detail. Each method maps to one GET with query parameters or one
 * form-encoded POST, and returns an RxJava Observable of EmResult, EmResult2, or EmResult around a
 * Page. Most calls send the app key as "appkey", but getAllProperties and findVehicles send it as
 * "appKey".
 */
package com.garvoza.client.rentcar.api;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.EmResult2;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.rentcar.entry.RealNameResult;
import com.garvoza.client.rentcar.entry.RentCar;
import com.garvoza.client.rentcar.entry.RentConfig;
import com.garvoza.client.rentcar.entry.RentOrder;
import com.garvoza.client.rentcar.entry.RentProperty;
import com.garvoza.client.rentcar.entry.RentScreen;
import com.garvoza.client.rentcar.entry.RentStore;
import com.garvoza.client.rentcar.entry.Rule;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * findNearbyStores and findStores take the same city and coordinates in a different order (lat,
 * lng, city versus city, lat, lng), and only findStores wraps its stores in a Page. findVehicles
 * uses boxed Long and Double parameters, so any filter can be passed as null; Retrofit then leaves
 * that query parameter out of the URL. createOrder takes thirty-eight positional fields, with the
 * start and end points given lng before lat. Callers must keep this exact order, because swapping
 * adjacent doubles still compiles.
 */
public interface RentApi {
    // 获得附近门店
    @GET("api/rentshop/selectRentshopsNear")
    rx.Observable<EmResult<RentStore>> findNearbyStores(@Query("lat") double lat,
                                                @Query("lng") double lng,
                                                @Query("city") String city,
                                                @Query("appkey") String appKey);

    // 获得所有门店
    @GET("api/rentshop/selectRentshops")
    rx.Observable<EmResult<Page<RentStore>>> findStores(@Query("city") String city,
                                                @Query("lat") double lat,
                                                @Query("lng") double lng,
                                                @Query("appkey") String appKey);

    // 按顶级类型查询规则分类
    @GET("api/rentnotice/selectCategoryByTopType")
    rx.Observable<EmResult2<Rule>> getCategoryRules(@Query("topType") int topType,
                                            @Query("appkey") String appKey);

    // 查询平台配置项
    @GET("api/rentappsetting/selectByRentAppSettingId")
    rx.Observable<EmResult<RentConfig>> getRentConfig(@Query("appkey") String appKey);

    // 查询筛选条件内容
    @GET("api/rentcontent/selectContentByPid")
    rx.Observable<EmResult2<RentScreen>> getScreenContent(@Query("appkey") String appKey,
                                                  @Query("pid") long pid);

    // 获得所有的属性内容
    @GET("api/rentcontent/selectAllProperty")
    rx.Observable<EmResult2<RentProperty>> getAllProperties(@Query("appKey") String appKey);

    // 下单
    @FormUrlEncoded
    @POST("api/rentorder/neworder")
    rx.Observable<EmResult<Object>> createOrder(
            @Field("takeCarWay") int takeType,
            @Field("backCarWay") int backType,
            @Field("rentTime") long startTime,
            @Field("shopId") long shopId,
            @Field("shopName") String shopName,
            @Field("category") String category,
            @Field("bookTime") long bookTime,
            @Field("passengerId") long passengerId,
            @Field("passengerName") String passengerName,
            @Field("passengerPhone") String passengerPhone,
            @Field("passengerPhoneUse") String passengerPhoneUse,
            @Field("companyId") long companyId,
            @Field("companyName") String companyName,
            @Field("gasFee") double gasFee,
            @Field("noDeductible") double noDeductibleFee,
            @Field("driverFee") double driverFee,
            @Field("safetySeatFee") double safetySeatFee,
            @Field("insurance") double insuranceFee,
            @Field("remoteBackFee") double remoteBackFee,
            @Field("gpsFee") double gpsFee,
            @Field("peccancyFee") double peccancyFee,
            @Field("memo") String memo,
            @Field("rentFee") double rentFee,
            @Field("totalFee") double totalFee,
            @Field("startLng") double startLng,
            @Field("startLat") double startLat,
            @Field("endLng") double endLng,
            @Field("endLat") double endLat,
            @Field("startAddress") String startAddress,
            @Field("endAddress") String endAddress,
            @Field("vehicle") long vehicleId,
            @Field("takeCarFee") double takeCarFee,
            @Field("backCarFee") double backCarFee,
            @Field("takeCarDis") double takeCarDis,
            @Field("backCarDis") double backCarDis,
            @Field("counterFee") double counterFee,
            @Field("payType") int payType,
            @Field("appkey") String appKey
    );

    // 评价订单
    @FormUrlEncoded
    @POST("api/rentorder/rate")
    rx.Observable<EmResult<Object>> rateOrder(@Field("id") long orderId,
                                      @Field("score") double score,
                                      @Field("scoreMemo") String scoreMemo,
                                      @Field("appkey") String appKey);

    // 取消订单
    @FormUrlEncoded
    @POST("api/rentorder/cancel")
    rx.Observable<EmResult<Object>> cancelOrder(@Field("id") long orderId,
                                        @Field("appkey") String appKey);

    // 搜索车辆
    @GET("api/rentcar/findVehicleByparams")
    rx.Observable<EmResult<Page<RentCar>>> findVehicles(@Query("typeId") Long typeId,
                                                @Query("brandId") Long brandId,
                                                @Query("displacementId") Long displacementId,
                                                @Query("transmissionId") Long transmissionId,
                                                @Query("price") Long price,
                                                @Query("seat") Long seat,
                                                @Query("page") int page,
                                                @Query("rows") int rows,
                                                @Query("shopId") Long shopId,
                                                @Query("lat") Double lat,
                                                @Query("lng") Double lng,
                                                @Query("appKey") String appKey);

    // 分页查询租赁订单
    @GET("api/rentorder/selectRentOrders")
    rx.Observable<EmResult<Page<RentOrder>>> findOrders(@Query("plateNoOrPassengerPhone") String plateNoOrPhone,
                                                @Query("passengerId") long passengerId,
                                                @Query("page") int page,
                                                @Query("rows") int rows,
                                                @Query("appkey") String appKey);

    // 查询订单详情
    @GET("api/rentorder/selectRentOrder")
    rx.Observable<EmResult<RentOrder>> getOrder(@Query("appkey") String appKey,
                                        @Query("id") long id);

    // 查询实名认证信息
    @GET("api/information/selectByPhone")
    rx.Observable<EmResult<RealNameResult>> getRealNameInfo(@Query("phone") String phone,
                                                    @Query("appkey") String appKey);

    // 上传实名认证信息
    @FormUrlEncoded
    @POST("api/information/insertInforMation")
    rx.Observable<EmResult<Object>> submitRealNameInfo(@Field("phone") String phone,
                                               @Field("name") String name,
                                               @Field("idcard") String idcard,
                                               @Field("drivernumber") String driverNumber,
                                               @Field("idcardpositivephoto") String idCardPositive,
                                               @Field("idcardbackphoto") String idCardBack,
                                               @Field("driverphoto") String driverLicense,
                                               @Field("appkey") String appkey);

    // 查询门店详情
    @GET("api/rentshop/selectRentshop")
    rx.Observable<EmResult<RentStore>> getStore(@Query("id") long id,
                                        @Query("appkey") String appKey);
}
