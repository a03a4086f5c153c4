/*
 * Backs the booking screen. It loads car types for the member's company, the valid coupons and a
 * price for each car type, creates the order, and prepays it. Prepayment can go by Alipay,
 * UnionPay, BestPay, WeChat or from the balance. Member id, name, company and phone come from the
 * app preferences; the phone is stored encrypted and decrypted with EncryptUtil before use.
 * queryCarTypes and getPriceEstimate are signed by SignUtil over the values they send. The prepay
 * calls take an order group id, an amount and a group type, and every stream subscribes on io and
 * delivers on the main thread.
 */
package com.garvoza.client.zhuanche.model;

import android.content.SharedPreferences;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.api.ZhuanCheApiManager;
import com.garvoza.client.zhuanche.contract.ZhuanCheContract;
import com.garvoza.client.zhuanche.entry.CarTypeBean;
import com.garvoza.client.zhuanche.entry.CreateResult;
import com.garvoza.client.zhuanche.entry.ZCBudget;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Car types, coupons, price estimates, order creation and prepayment of the booking screen.
 */
public class ZhuanCheModelImpl implements ZhuanCheContract.ZhuanCheModel {

    @Override
    public Observable<List<CarTypeBean>> loadCarTypes() {
        // A missing company id gives 0, and that 0 is used both in the signature and in the
        // request.
        long companyId = App.getAppPreferences().getLong("companyId", 0L);
        Map<String, String> params = new HashMap<>();
        params.put("companyId", String.valueOf(companyId));
        params.put("appKey", ServerConfig.appKey);
        String sign = SignUtil.signParams(params);
        // sTransformer2 takes CarTypeBean and yields the List of car types.
        return ZhuanCheApiManager.getInstance().orderApi
                .queryCarTypes(companyId, ServerConfig.appKey, sign, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<CarTypeBean>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Coupon2>> loadCoupons() {
        // Sends only the member id and appKey, without a signature.
        long memberId = App.getAppPreferences().getLong("memberID", 0L);
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .listValidCoupons(memberId, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Coupon2>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Alipay prepayment: the answer carries the pay URL.
     */
    @Override
    public Observable<PayInfo> prepay(long orderGroupId, double amount, String groupType) {
        // The amount is passed on as given, with no rounding or checks here.
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .prepayAlipay(orderGroupId, amount, groupType)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The price of one car type: priceId is its area price id, time in minutes, mileage in km.
     */
    @Override
    public Observable<ZCBudget> loadBudget(long priceId, String serviceType, int time, double mileage) {
        // The stored phone is encrypted, and the decrypted value goes into both the signature and
        // the request.
        String phone = EncryptUtil.decrypt(App.getAppPreferences().getString("phone", null), EncryptUtil.NULL_VALUE);
        Map<String, String> params = new HashMap<>();
        // priceId is signed under the key "areaId", and time and mileage are signed through
        // String.valueOf. For example, 25 minutes and 12.5 km are signed as "25" and "12.5", while
        // a mileage of 12 is signed as "12.0".
        params.put("areaId", String.valueOf(priceId));
        params.put("time", String.valueOf(time));
        params.put("mileage", String.valueOf(mileage));
        params.put("passengerPhone", phone);
        params.put("serviceType", serviceType);
        String sign = SignUtil.signParams(params);
        // No appKey is sent or signed here, unlike in loadCarTypes.
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .getPriceEstimate(priceId, time, mileage, phone, serviceType, sign, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ZCBudget>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * UnionPay prepayment: the answer is the trade number handed to the UnionPay SDK.
     */
    @Override
    public Observable<String> loadTip(long orderGroupId, double amount, String groupType) {
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .prepayUnionpay(orderGroupId, amount, groupType)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * BestPay prepayment: the answer is the order string handed to the BestPay SDK.
     */
    @Override
    public Observable<String> loadEstimateText(long orderGroupId, double amount, String groupType) {
        long memberId = App.getAppPreferences().getLong("memberID", 0L);
        // Of the prepay calls, only BestPay also sends the member id.
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .prepayBestpay(orderGroupId, amount, groupType, memberId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * WeChat prepayment: the answer is the JSON the WeChat SDK takes.
     */
    @Override
    public Observable<JSONObject> loadPriceDetail(long orderGroupId, double amount, String groupType) {
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .prepayWechat(orderGroupId, amount, groupType)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        try {
                            // If the text cannot be parsed, the stack trace is printed and null is
                            // emitted instead of an error, as in PayModel.
                            return new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The arguments arrive as ZhuanChePresenterImpl.submitOrder passes them: the typed phone, the
     * start time, the route distance and time, the memo, the flight and train numbers, the
     * service type id, the car types as JSON, the coupon discount and the booking status.
     */
    @Override
    public Observable<CreateResult> createOrder(Site site, Site target, String userPhone, long serverTime,
                                                double mileage, int travelTime, String memo, String flightNo,
                                                String trainNo, long serviceTypeId, String carTypes,
                                                double couponMoney, int bookStatus) {
        SharedPreferences preferences = App.getAppPreferences();
        // Each preference falls back to 0, null or false when absent, and the order is still sent
        // with those values.
        long memberId = preferences.getLong("memberID", 0L);
        String userName = preferences.getString("user_name", null);
        String phone = EncryptUtil.decrypt(preferences.getString("phone", null), EncryptUtil.NULL_VALUE);
        long companyId = preferences.getLong("companyId", 0L);
        String companyName = preferences.getString("companyName", null);
        // prePay comes from the preferences, not from the caller.
        boolean prePay = preferences.getBoolean("prePay", false);
        String url = ServerConfig.zhuanCheUrl + "/api/orders/v4up/create";
        // Without a target, the destination address, latitude and longitude are all sent as null.
        // Double.valueOf keeps the coordinates boxed so that null is a valid value.
        return ZhuanCheApiManager.getInstance().orderApi.createOrder(memberId, userName, phone, userPhone,
                companyName, "APP预约", serviceTypeId, carTypes, companyId, serverTime,
                site.latitude, site.longitude, site.address, couponMoney,
                target == null ? null : target.address,
                target == null ? null : Double.valueOf(target.latitude),
                target == null ? null : Double.valueOf(target.longitude),
                prePay, flightNo, trainNo, memo, travelTime, mileage,
                ServerConfig.appKey, url.split("://")[1], bookStatus)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<CreateResult>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pays the prepayment from the member's balance ("balance") or company account ("sign").
     */
    @Override
    public Observable<Object> submitComment(long orderGroupId, String payType, String groupType) {
        // The member id falls back to 0 when absent. payType and groupType are passed on
        // unchanged.
        long memberId = App.getAppPreferences().getLong("memberID", 0L);
        return ZhuanCheApiManager.getInstance().zhuanCheApi
                .payByBalance(orderGroupId, memberId, payType, groupType)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
