/*
 * Declares the member-service endpoints as Retrofit annotations: new-member checks, image and SMS
 * verification codes, password and code login, introducer checks, device binding, company and
 * settings lookup by coordinates, reverse geocoding, order queries, and the zhuanxian and
 * after-pay payment calls. ApiManager builds one proxy of it against ServerConfig.rvakvaUrl, so
 * every relative path here resolves under that base. Each method returns an rx Observable of
 * EmResult that wraps the typed payload. Signing values such as token, timestamp and sign are
 * passed in by callers; nothing here computes them.
 */
package com.garvoza.client.base.api;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.CheckMemberRes;
import com.garvoza.client.base.entry.Company;
import com.garvoza.client.base.entry.ImageCode;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.entry.PsCKResult;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.lib.http.EmResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

public interface MemberPayApi {

    /**
     * 检查手机号是否要注册
     *
     * @param phone
     * @param token
     * @param timestamp
     * @return
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/isNewMember")
    Observable<EmResult<CheckMemberRes>> checkIsNewMember(@Field("phone") String phone,
                                         @Field("token") String token,
                                         @Field("timestamp") String timestamp);

    /**
     * 根据经纬度 返回城市编码
     *
     * @param acKey
     * @param lat
     * @param lng
     * @param companyId
     * @return
     */
    @GET("member/api/rest/v3/getCompanyIdAndName")
    Observable<EmResult<Company>> getCompanyInfo(@Query("acKey") String acKey,
                                                 @Query("latitude") double lat,
                                                 @Query("longitude") double lng,
                                                 @Query("companyId") Long companyId);

    /**
     * 根据城市编码获取该城市的商户配置信息
     *
     * @param acKey
     * @param lat
     * @param lng
     * @param companyId
     * @return
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/getAppSetting")
    Observable<EmResult<Settings>> getAppSettings(@Field("acKey") String acKey,
                                                  @Field("latitude") double lat,
                                                  @Field("longitude") double lng,
                                                  @Field("companyId") long companyId);

    @FormUrlEncoded
    @POST("member/api/rest/v3/imageVerify")
    Observable<EmResult<ImageCode>> getImageVerify(@Field("phone") String phone,
                                       @Field("token") String token,
                                       @Field("timestamp") String timestamp);

    /**
     * 获取短信验证码
     *
     * @param phone
     * @param index
     * @param longitude
     * @param latitude
     * @param accKey
     * @return
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/smsCode")
    Observable<EmResult<String>> sendSmsCode(@Field("phone") String phone,
                             @Field("imagesVerify") String index,
                             @Field("longitude") double longitude,
                             @Field("latitude") double latitude,
                             @Field("acKey") String accKey);

    /**
     * 比对验证码
     *
     * @param phone
     * @param smsCode
     * @param token
     * @param timestamp
     * @return
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/compareSmsCode")
    Observable<EmResult<Object>> compareSmsCode(@Field("phone") String phone,
                                          @Field("code") String smsCode,
                                          @Field("token") String token,
                                          @Field("timestamp") String timestamp);

    /**
     * 手机号 + 密码 登录
     *
     * @param phone
     * @param password
     * @param token
     * @param timestamp
     * @return
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/comparePassword")
    Observable<EmResult<PsCKResult>> comparePassword(@Field("phone") String phone,
                                                     @Field("password") String password,
                                                     @Field("token") String token,
                                                     @Field("timestamp") String timestamp);

    /**
     * 设置用户密码
     *
     * @param phoneNum
     * @param smsCode
     * @param password
     * @param token
     * @param timestamp
     * @return
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/setPassword")
    Observable<EmResult<Object>> setPassword(@Field("phone") String phoneNum,
                                             @Field("code") String smsCode,
                                             @Field("password") String password,
                                             @Field("token") String token,
                                             @Field("timestamp") String timestamp);

    /**
     * 检查邀请人电话是否存在
     *
     * @param introducer
     * @param appKey
     * @param timestamp
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/checkIntroducer")
    Observable<EmResult<String>> checkIntroducer(@Field("introducer") String introducer,
                                            @Field("appKey") String appKey,
                                            @Field("timestamp") String timestamp,
                                            @Field("token") String token);

    /**
     * 验证登录
     *
     * @param phone
     * @param code
     * @param appversion
     * @param appKey
     * @param timestamp
     * @param token
     * @param name
     * @param gender
     * @param introducer
     * @param longitude
     * @param latitude
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/login5")
    Observable<EmResult<Member>> loginByCode(@Field("phone") String phone,
                                             @Field("code") String code,
                                             @Field("appversion") String appversion,
                                             @Field("appKey") String appKey,
                                             @Field("timestamp") String timestamp,
                                             @Field("token") String token,
                                             @Field("name") String name,
                                             @Field("gender") String gender,
                                             @Field("introducer") String introducer,
                                             @Field("longitude") double longitude,
                                             @Field("latitude") double latitude,
                                             @Field("password") String password);

    /**
     * 绑定设备,设置推送的cid
     *
     * @param phoneNum
     * @param deviceType
     * @param pushId
     * @param appKey
     * @param timestamp
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/bindDevice")
    Observable<EmResult<Object>> bindDevice(@Field("phone") String phoneNum,
                                            @Field("deviceType") String deviceType,
                                            @Field("cid") String pushId,
                                            @Field("appKey") String appKey,
                                            @Field("timestamp") String timestamp,
                                            @Field("token") String token);


    /**
     * 银联支付成功后确认
     * @param serviceType
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("api/{type}/unionpay/afterpay")
    Observable<EmResult<String>> unionPayAfterPay(@Path("type") String serviceType,
                                          @Field("orderId") long orderId);

    /**
     * bestpay 支付成功后确认
     * @param serviceType
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("api/{type}/bestpay/afterpay")
    Observable<EmResult<String>> bestPayAfterPay(@Path("type")String serviceType,
                                         @Field("orderId")long orderId);

    /**
     * 添加常用服务人员
     *
     * @param employId
     * @param passengerId
     * @param serviceType
     * @param appKey
     * @param timestamp
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("passenger/api/rest/v4up/addUsuallyEmploy")
    Observable<EmResult<Object>> addUsualEmployee(@Field("employId") long employId,
                                                  @Field("passengerId") long passengerId,
                                                  @Field("serviceType") String serviceType,
                                                  @Field("appKey") String appKey,
                                                  @Field("timestamp") long timestamp,
                                                  @Field("token") String token);


    /**
     * 获取专线订单的支付信息
     *
     * @param orderId
     * @return
     */
    @GET("api/zhuanxian/clientPayData")
    Observable<EmResult<PayOrderInfo>> fetchPayOrder(@Query("orderId") long orderId);

    /**
     * 检查是否可以创建专线任务
     *
     * @param orderId
     * @return
     */
    @GET("api/zhuanxian/checkTask")
    Observable<EmResult<Boolean>> checkZxTask(@Query("orderId") long orderId);

    /**
     * 完成专线任务
     *
     * @param id
     * @param payType
     * @param who
     * @return
     */
    @FormUrlEncoded
    @POST("api/zhuanxian/finishTask")
    Observable<EmResult<Object>> finishSpecialTask(@Field("orderId") long id,
                                                   @Field("payType") String payType,
                                                   @Field("who") String who);


    /**
     * 获取支付宝第三方支付
     *
     * @param orderId
     * @return
     */
    @GET("api/zhuanxian/alipay/afterpay")
    Observable<EmResult<PayInfo>> getAliPayInfo(@Query("orderId") long orderId);

    /**
     * 获取微信第三方支付
     *
     * @param orderId
     * @return
     */
    @GET("api/zhuanxian/wx/afterpay")
    Observable<EmResult<JsonElement>> getWxPayResult(@Query("orderId") long orderId);

    /**
     * 查询会员的订单
     */
    @GET("member/api/rest/v3/queryOrder")
    Observable<EmResult<Object>> queryOrder(@Query("memberId") long memberId,
                                            @Query("passengerId") long passengerId,
                                            @Query("orderNo") String orderNo,
                                            @Query("appKey") String appKey,
                                            @Query("timestamp") long timestamp,
                                            @Query("sign") String sign);

    /**
     * 经纬度反编码
     */
    @GET("member/api/rest/v3/reverseGeocode")
    Observable<EmResult<String>> reverseGeocode(@Query("latTM") String latTM,
                                                @Query("lngTM") String lngTM,
                                                @Query("longitude") double longitude,
                                                @Query("latitude") double latitude,
                                                @Query("acKey") String acKey);
}
