/*
 * Backs the errand order form. It lists the passenger's usable coupons, prices a trip, and submits
 * the order either directly or through a prepay request. createOrder, getPayUrl and getPayJson
 * each start from buildOrderParams, which builds one multipart form from preferences, the Budget,
 * both sites and the optional text and photo fields. Each then appends its own extra parts before
 * building and sending. Prepay replies are turned from Gson JsonObject into org.json JSONObject
 * and returned either whole or reduced to a URL chosen by payType. All requests run on the IO
 * scheduler and deliver on the main thread.
 */
package com.garvoza.client.paotui.model;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.content.SharedPreferences;
import android.text.TextUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.google.gson.JsonObject;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.paotui.api.ApiManager;
import com.garvoza.client.paotui.contract.PTVerifyContract;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 跑腿校验Model
 */

public class PTVModelImp implements PTVerifyContract.PTVModel {

    @Override
    public Observable<List<Coupon2>> getCoupons(long orderTypeId) {
        SharedPreferences preferences = App.getAppPreferences();
        // If no member id was saved, id falls back to 0, and that 0 is both signed and sent.
        long id = preferences.getLong("memberID", 0);
        Map<String, String> signParams = new HashMap<>();
        signParams.put("passengerId", String.valueOf(id));
        signParams.put("appKey", ServerConfig.appKey);
        signParams.put("couponTypeId", String.valueOf(orderTypeId));
        String appSecret = "YOUR_APP_ID";
        // The signed map holds passengerId, appKey and couponTypeId, the last one being
        // orderTypeId, which match the values sent to listValidCoupons. appSecret is sent outside
        // the map.
        String sign = SignUtil.signParams(signParams);
        return ApiManager.getInstance().errandApi.listValidCoupons(
                id, ServerConfig.appKey, orderTypeId, sign, appSecret)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Coupon2>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Budget> getBudget(long orderTypeId, int days, double mileage, double travelTime) {
        // This request is unsigned. The Budget it returns is what buildOrderParams later reads for
        // startPrice, mileagePrice, travelTimePrice, mileage, travelTime and shouldPay.
        return ApiManager.getInstance().errandApi.getNewPrice(orderTypeId, days, mileage, travelTime)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Budget>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> createOrder(Site sendSite, Site targetSite, Budget budget, long time, long couponId, List<File> photos, long orderTypeId, String remark, String orderName, String orderPhone, String weight, String itemName, String itemFee, String tipFee, String types, String tips, String startDetail, String endDetail, boolean payForOther, String payType) {
        // This path sends no money or couponMoney parts, unlike the two prepay methods.
        MultipartBody.Builder partsBuilder = buildOrderParams(sendSite, targetSite, budget, time, couponId, photos, orderTypeId, remark, orderName, orderPhone, weight, itemName, itemFee, tipFee, types, tips, startDetail, endDetail, payType);

        // payForOther becomes the text "true" or "false".
        partsBuilder.addFormDataPart("prePay", String.valueOf(payForOther));

        // build() is called only here, so every part has to be added before this line.
        return ApiManager.getInstance().orderApi.createByPassenger(partsBuilder.build())
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same base form as createOrder plus money and couponMoney to prepay, then reduces
     * the reply to one URL string.
     */
    @Override
    public Observable<String> getPayUrl(Site sendSite, Site targetSite, Budget budget, long time, long couponId,
                                        List<File> photos, long orderTypeId, String remark, String orderName, String orderPhone, String weight, String itemName, String itemFee, String tipFee, String types, String tips, String startDetail, String endDetail, final String payType, double cashReceived, double couponFee) {
        MultipartBody.Builder partsBuilder = buildOrderParams(sendSite, targetSite, budget, time,
                couponId, photos, orderTypeId, remark, orderName, orderPhone, weight,
                itemName, itemFee, tipFee, types, tips,
                startDetail, endDetail, payType);

        // 实收金额
        partsBuilder.addFormDataPart("money", String.valueOf(cashReceived));

        // 优惠金额
        partsBuilder.addFormDataPart("couponMoney", String.valueOf(couponFee));

        // The prepay response is read differently depending on payType.
        return ApiManager.getInstance().errandApi.prepay(partsBuilder.build())
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonObject>sTransformer())
                .map(new Func1<JsonObject, String>() {
                    @Override
                    public String call(JsonObject json) {
                        // The Gson object is serialized and reparsed as org.json so that optString
                        // can be used. If the JSON cannot be parsed, the stack trace is printed
                        // and null is emitted instead of an error.
                        try {
                            JSONObject object = new JSONObject(json.toString());
                            String url = null;
                            // "alipay" reads the url field and "unionpay" reads data. Any other
                            // payType, null included, leaves url as null. optString returns "" for
                            // an absent field, so callers can get null, "" or a URL.
                            if (TextUtils.equals(payType, "alipay")) {
                                url = object.optString("url");
                            } else if (TextUtils.equals(payType, "unionpay")) {
                                url = object.optString("data");
                            }
                            return url;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same request as getPayUrl but returns the whole reply, so the caller reads
     * whatever payment fields it needs.
     */
    @Override
    public Observable<JSONObject> getPayJson(Site sendSite, Site targetSite, Budget budget, long time,
                                             long couponId, List<File> photos, long orderTypeId,
                                             String remark, String orderName, String orderPhone, String weight,
                                             String itemName, String itemFee, String tipFee, String types,
                                             String tips, String startDetail, String endDetail, String payType,
                                             double cashReceived, double couponFee) {
        MultipartBody.Builder partsBuilder = buildOrderParams(sendSite, targetSite, budget, time,
                couponId, photos, orderTypeId, remark, orderName, orderPhone, weight, itemName,
                itemFee, tipFee, types, tips, startDetail, endDetail, payType);

        // 实收金额
        partsBuilder.addFormDataPart("money", String.valueOf(cashReceived));

        // 优惠金额
        partsBuilder.addFormDataPart("couponMoney", String.valueOf(couponFee));

        return ApiManager.getInstance().errandApi.prepay(partsBuilder.build())
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonObject>sTransformer())
                .map(new Func1<JsonObject, JSONObject>() {
                    @Override
                    public JSONObject call(JsonObject json) {
                        // If the reply cannot be reparsed, the stack trace is printed and null is
                        // emitted rather than an error.
                        try {
                            return new JSONObject(json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 构建下单的表单参数
     * @param sendSite 起始位置
     * @param targetSite 目标位置
     * @param budget 预算结果
     * @param time 开始时间
     * @param couponId 优惠券id
     * @param photoes 图片
     * @param orderTypeId 订单类型id
     * @param remark 备注
     * @param orderName 收件人
     * @param orderPhone 收件电话
     * @param weight 重量
     * @param itemName 物品名称
     * @param itemFee 物品费用
     * @param tipFee 小费费用
     * @param types 增值服务
     * @param tips tips字段的值
     * @param innerDetail 起始详细地址
     * @param endDetailed 目标详细地址
     * @param payType 支付方式
     * @return 表单构建器
     */
    private MultipartBody.Builder buildOrderParams(Site sendSite, Site targetSite, Budget budget, long time, long couponId, List<File> photoes, long orderTypeId, String remark, String orderName, String orderPhone, String weight, String itemName, String itemFee, String tipFee, String types, String tips, String innerDetail, String endDetailed, String payType) {
        // A new builder on each call, so forms from different requests never share parts.
        MultipartBody.Builder partsBuilder = new MultipartBody.Builder();

        // Without FORM, the OkHttp builder keeps its default multipart/mixed type.
        partsBuilder.setType(MultipartBody.FORM);

        SharedPreferences preferences = App.getAppPreferences();
        // Any missing preference becomes 0 or an empty string and is still sent as a form part.
        long id = preferences.getLong("memberID", 0);
        String userName = preferences.getString("user_name", "");
        String userPhone = preferences.getString("phone", "");
        // The phone is stored encrypted and is decrypted here, before it goes into the form.
        userPhone = EncryptUtil.decrypt(userPhone, EncryptUtil.NULL_VALUE);
        final long companyId = preferences.getLong("companyId", 0);
        String companyName = preferences.getString("companyName", "");

        partsBuilder.addFormDataPart("passengerId", String.valueOf(id));
        partsBuilder.addFormDataPart("passengerName", userName);
        partsBuilder.addFormDataPart("passengerPhone", userPhone);
        partsBuilder.addFormDataPart("companyId", String.valueOf(companyId));
        partsBuilder.addFormDataPart("companyName", companyName);
        // Every order from this form carries this same fixed channelName.
        partsBuilder.addFormDataPart("channelName", "APP预约");
        partsBuilder.addFormDataPart("appId", "YOUR_APP_ID");
        // The fields after appKey are payType and the Budget's price fields. budget is read with
        // no null check, so a null budget throws NullPointerException before any request is made.
        partsBuilder.addFormDataPart("appKey", ServerConfig.appKey);
        // 支付方式
        partsBuilder.addFormDataPart("payType", payType);

        // 起步价
        partsBuilder.addFormDataPart("startPrice", String.valueOf(budget.startPrice));

        // 超公里费用
        partsBuilder.addFormDataPart("mileagePrice", String.valueOf(budget.mileagePrice));

        // 超时费用
        partsBuilder.addFormDataPart("travelTimePrice", String.valueOf(budget.travelTimePrice));

        // 结算公里
        partsBuilder.addFormDataPart("mileage", String.valueOf(budget.mileage));

        // 时长
        partsBuilder.addFormDataPart("travelTime", String.valueOf(budget.travelTime));

        // 应收金额
        partsBuilder.addFormDataPart("shouldPay", String.valueOf(budget.money));

        // 服务类型
        partsBuilder.addFormDataPart("orderTypeId", String.valueOf(orderTypeId));

        // Site fields are added only for a non-null site, so a missing start or target leaves out
        // its address and coordinates entirely instead of sending zeros.
        if (sendSite != null) {
            // 起始位置名称
            partsBuilder.addFormDataPart("startAddress", sendSite.name);

            // 起始点纬度
            partsBuilder.addFormDataPart("startLat", String.valueOf(sendSite.latitude));

            // 起始点经度
            partsBuilder.addFormDataPart("startLng", String.valueOf(sendSite.longitude));

        }
        if (targetSite != null) {
            // 目标点纬度
            partsBuilder.addFormDataPart("deliverLat", String.valueOf(targetSite.latitude));

            // 目标点经度
            partsBuilder.addFormDataPart("deliverLng", String.valueOf(targetSite.longitude));

            // 目标位置
            partsBuilder.addFormDataPart("deliverAddress", targetSite.name);
        }
        // Only a positive time is sent, so time = 0 omits startTime.
        if (time > 0) {
            // 期望时间，时间戳
            partsBuilder.addFormDataPart("startTime", String.valueOf(time));

        }

        // 代金券id，没有券时不传
        if (couponId > 0) {
            // The form passes -1 for no coupon, and the field is then omitted.
            partsBuilder.addFormDataPart("couponId", String.valueOf(couponId));
        }

        // This and each optional text below is added only when TextUtils.isEmpty is false, so a
        // null or "" value omits the part.
        if (!TextUtils.isEmpty(remark)) {
            // 备注
            partsBuilder.addFormDataPart("content", remark);
        }

        // 起始详细地址
        if (!TextUtils.isEmpty(innerDetail)) {
            partsBuilder.addFormDataPart("startDetailed", innerDetail);
        }

        // 目标详细地址
        if (!TextUtils.isEmpty(endDetailed)) {
            partsBuilder.addFormDataPart("endDetailed", endDetailed);
        }

        // 收件人
        if (!TextUtils.isEmpty(orderName)) {
            // orderName is sent under the field name recipients.
            partsBuilder.addFormDataPart("recipients", orderName);
        }

        // 电话
        if (!TextUtils.isEmpty(orderPhone)) {
            // orderPhone is sent under the field name phone, separate from passengerPhone.
            partsBuilder.addFormDataPart("phone", orderPhone);
        }

        // 重量
        if (!TextUtils.isEmpty(weight)) {
            partsBuilder.addFormDataPart("weight", weight);
        }

        // 物品名称
        if (!TextUtils.isEmpty(itemName)) {
            // itemName is sent as buyNeeds.
            partsBuilder.addFormDataPart("buyNeeds", itemName);
        }

        // 物品费用
        if (!TextUtils.isEmpty(itemFee)) {
            // The item fee goes as goodsCash, taken as the caller's string without being parsed.
            partsBuilder.addFormDataPart("goodsCash", itemFee);
        }

        // 给司机的小费
        if (!TextUtils.isEmpty(tipFee)) {
            // The tip goes as thanksCash, also taken as an unparsed string.
            partsBuilder.addFormDataPart("thanksCash", tipFee);
        }

        // 增值服务
        if (!TextUtils.isEmpty(types)) {
            // The value-added service list is sent as addServices.
            partsBuilder.addFormDataPart("addServices", types);
        }

        if (!TextUtils.isEmpty(tips)) {
            // tips is sent under the same name.
            partsBuilder.addFormDataPart("tips", tips);
        }

        // 图片
        if (photoes != null) {
            // Photos are numbered from 1, so two files produce the parts photo1 (photo1.png) and
            // photo2 (photo2.png). An empty list adds nothing.
            for (int i = 1; i <= photoes.size(); i++) {
                // Each file is labeled image/png whatever its real format. OkHttp reads the File
                // only when the request body is written.
                RequestBody body = RequestBody.create(MediaType.parse("image/png"), photoes.get(i - 1));
                partsBuilder.addFormDataPart("photo" + i, "photo" + i + ".png", body);
            }
        }

        // The builder is returned unbuilt so that callers can append prePay, money or couponMoney
        // before build().
        return partsBuilder;
    }
}
