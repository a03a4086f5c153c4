package com.garvoza.client.personal.api;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import com.google.gson.JsonElement;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.Page;
import com.garvoza.client.personal.entry.AccountItem;
import com.garvoza.client.personal.entry.Coupon;
import com.garvoza.client.personal.entry.InvoiceItem;
import com.garvoza.client.personal.entry.Notice;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 用户接口
 *
 */
public interface MemberApi {

    /**
     * 查询会员
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/memberInfo")
    Observable<EmResult<Member>> getMemberInfo(@Field("phone") String phone,
                                        @Field("appKey") String appkey,
                                        @Field("timestamp") String timestamp,
                                        @Field("token") String token);

    /**
     * 上传头像
     */
    @Multipart
    @POST("member/api/rest/v3/uploadPhoto")
    Observable<EmResult<Object>> uploadPhoto(@Part("phone") RequestBody phone,
                                      @Part("timestamp") RequestBody timestamp,
                                      @Part("appKey") RequestBody appkey,
                                      @Part("token") RequestBody token,
                                      @Part MultipartBody.Part photo);

    /**
     * 申请发票
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/createReceipt")
    Observable<EmResult<Object>> createReceipt(@Field("phone") String phone,
                                        @Field("type") String type,
                                        @Field("money") double money,
                                        @Field("timestamp") String timestamp,
                                        @Field("appKey") String appkey,
                                        @Field("token") String token,
                                        @Field("memo") String memo);

    /**
     * 提交意见反馈
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/feedback")
    Observable<EmResult<Object>> submitFeedback(@Field("phone") String phone,
                                         @Field("content") String content,
                                         @Field("timestamp") String timestamp,
                                         @Field("appKey") String appKey,
                                         @Field("token") String token);

    /**
     * 更新常用地址
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateUsuallyAddress")
    Observable<EmResult<Object>> updateUsualAddress(@Field("phone") String phone,
                                             @Field("address") String address,
                                             @Field("addressLat") double lat,
                                             @Field("addressLng") double lng,
                                             @Field("appKey") String appkey,
                                             @Field("timestamp") String timestamp,
                                             @Field("token") String token);

    /**
     * 更新车牌
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateCarNumber")
    Observable<EmResult<Object>> updateCarNumber(@Field("phone") String phone,
                                          @Field("carNumber") String carNumber,
                                          @Field("appKey") String appKey,
                                          @Field("timestamp") String timestamp,
                                          @Field("token") String token);

    /**
     * 更新昵称和性别
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateNameGender")
    Observable<EmResult<Object>> updateNameGender(@Field("phone") String phone,
                                           @Field("name") String name,
                                           @Field("gender") String gender,
                                           @Field("appKey") String appKey,
                                           @Field("timestamp") String timestamp,
                                           @Field("token") String token);

    /**
     * 更新紧急联系人
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/updateEcnEcp")
    Observable<EmResult<Object>> updateEcnEcp(@Field("phone") String phone,
                                       @Field("memberEcn") String ecn,
                                       @Field("memberEcp") String ecp,
                                       @Field("appKey") String appKey,
                                       @Field("timestamp") String timestamp,
                                       @Field("token") String token);

    /**
     * 公告分页
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pageNotice")
    Observable<EmResult<Page<Notice>>> queryNotices(@Field("memberId") long memberId,
                                             @Field("timestamp") String timestamp,
                                             @Field("page") int page,
                                             @Field("limit") int limit,
                                             @Field("appKey") String appkey,
                                             @Field("token") String token,
                                             @Field("acKey") String acKey);

    /**
     * 查询优惠券分页
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryCoupons")
    Observable<EmResult<Page<Coupon>>> queryCoupons(@Field("phone") String phone,
                                            @Field("timestamp") String timestamp,
                                            @Field("appKey") String appKey,
                                            @Field("page") int page,
                                            @Field("limit") int limit,
                                            @Field("token") String token);
    /**
     * 查询发票记录分页
     *
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryReceipt")
    Observable<EmResult<Page<InvoiceItem>>> queryReceipts(@Field("phone") String phone,
                                                   @Field("timestamp") String timestamp,
                                                   @Field("page") int page,
                                                   @Field("limit") int limit,
                                                   @Field("appKey") String appKey,
                                                   @Field("token") String token);

    /**
     * 查询实际交易的总金额
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/queryMemberAlreadyMoney")
    Observable<EmResult<Double>> queryAlreadyMoney(@Field("phone") String phone,
                                            @Field("timestamp") String timestamp,
                                            @Field("appKey") String appKey,
                                            @Field("token") String token);

    /**
     * 校验并绑定优惠券
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/couponBind")
    Observable<EmResult<Object>> bindCoupon(@Field("phone") String phone,
                                     @Field("code") String code,
                                     @Field("codeKey") String codeKey,
                                     @Field("timestamp") String timestamp,
                                     @Field("appKey") String appKey,
                                     @Field("token") String token);

    /**
     * 分页查询个人消费
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/pagePaymentsByMember")
    Observable<EmResult<Page<AccountItem>>> queryPayments(@Field("phone") String phone,
                                                   @Field("timestamp") String timestamp,
                                                   @Field("appKey") String appkey,
                                                   @Field("page") int page,
                                                   @Field("limit") int limit,
                                                   @Field("token") String token);


    /**
     * 分享成功上报接口
     *
     */
    @FormUrlEncoded
    @POST("member/api/rest/v3/shareSuccess")
    Observable<EmResult<Object>> reportShareSuccess(@Field("phone") String phone,
                                             @Field("sharePlatform") String sharePlatform,
                                             @Field("deviceType") String deviceType,
                                             @Field("appKey") String appKey,
                                             @Field("timestamp") String timestamp,
                                             @Field("token") String token);


    //=================================支付宝预支付===========================================
    @FormUrlEncoded
    @POST("member/api/rest/v3/pay/alipay/prepay")
    Observable<EmResult<String>> prepayAlipay(@Field("phone") String phone,
                                       @Field("deviceType") String deviceType,
                                       @Field("money") double money);

    //=================================微信预支付===========================================
    @FormUrlEncoded
    @POST("member/api/rest/v3/pay/wx/prepay")
    Observable<EmResult<JsonElement>> prepayWeChat(@Field("phone") String phone,
                                  @Field("deviceType") String deviceType,
                                  @Field("money") double money);

    //=================================银联预支付===========================================
    @FormUrlEncoded
    @POST("member/api/rest/v3/pay/unionpay/prepay")
    Observable<EmResult<String>> prepayUnionPay(@Field("phone") String phone,
                                         @Field("money") double money,
                                         @Field("deviceType") String deviceType);

}
