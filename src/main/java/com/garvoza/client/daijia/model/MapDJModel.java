/*
 * Backs the daijia booking map with server calls: price estimate, nearby drivers, coupons, events,
 * order creation and several prepayment requests. Each call subscribes on the io scheduler,
 * unwraps the response through an RxSchedulers transformer and delivers on the main thread. Most
 * orderApi calls first sign a string map of their parameters with SignUtil; fetchBudget sends
 * ServerConfig.token instead. Passenger id, name, phone and company id are read from the app's
 * SharedPreferences, falling back to 0 or an empty string when absent.
 */
package com.garvoza.client.daijia.model;

import android.content.SharedPreferences;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.google.gson.JsonElement;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.entry.Driver;
import com.garvoza.client.base.entry.Event;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.Site;
import com.garvoza.client.base.model.EventModel;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.daijia.api.ApiManager;
import com.garvoza.client.daijia.contract.MapDJContract;
import com.garvoza.client.daijia.entry.OrderResult;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代驾下单
 */
public class MapDJModel implements MapDJContract.MDJModel {

    /**
     * 翼支付预支付
     */
    @Override
    public Observable<String> fetchOrderStatus(long orderId) {
        // Goes through payApi with only the order id; nothing is signed.
        return ApiManager.getInstance().payApi
                .bestpayPrepay(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 预估价格: the passenger (null when not logged in), the start point, the route's mileage in
     * kilometres and its time in minutes.
     */
    @Override
    public Observable<Budget> fetchBudget(Long passengerId, double lat, double lng, double mileage, int time) {
        // Carries ServerConfig.token instead of a SignUtil signature, and passengerId may be null.
        return ApiManager.getInstance().orderApi
                .getNewPrice(passengerId, lat, lng, mileage, time, ServerConfig.appKey, "YOUR_APP_ID", ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Budget>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 银联预支付
     */
    @Override
    public Observable<String> fetchPayUrl(long orderId) {
        return ApiManager.getInstance().payApi
                .unionpayPrepay(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微信预支付: the server's JSON element becomes an org.json object through its text.
     */
    @Override
    public Observable<JSONObject> fetchPayParams(long orderId, double cash) {
        // signPrepay signs the same orderId and cash that are passed as arguments, so the two must
        // stay in step.
        return ApiManager.getInstance().orderApi
                .wxPrepay(orderId, cash, ServerConfig.appKey, signPrepay(orderId, cash), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        try {
                            // toString re-parses the Gson tree into an org.json object, the type
                            // callers receive; if parsing fails, the stack trace is printed and
                            // null is emitted.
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
     * 支付宝预支付
     */
    @Override
    public Observable<PayInfo> fetchPayInfo(long orderId, double cash) {
        return ApiManager.getInstance().orderApi
                .aliPrepay(orderId, cash, ServerConfig.appKey, signPrepay(orderId, cash), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Signs orderId, cash under budgetPay, and appKey for both wxPrepay and aliPrepay.
     * String.valueOf on a double always prints a decimal, so a cash of 58 is signed as 58.0.
     */
    private String signPrepay(long orderId, double cash) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("budgetPay", String.valueOf(cash));
        params.put("appKey", ServerConfig.appKey);
        return SignUtil.signParams(params);
    }

    /**
     * 余额或签单预支付
     */
    @Override
    public Observable<Object> submitPayment(long orderId, String payType) {
        // A missing memberID gives passenger 0, which is still signed and sent.
        long passengerId = App.getAppPreferences().getLong("memberID", 0);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("passengerId", String.valueOf(passengerId));
        params.put("payType", payType);
        params.put("appKey", ServerConfig.appKey);
        String signStr = SignUtil.signParams(params);

        return ApiManager.getInstance().orderApi
                .balanceSignPay(orderId, passengerId, payType, ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Driver>> fetchDrivers(double lat, double lng) {
        // The timestamp is read once, so the value inside the token and the value sent are
        // identical.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // This token comes from SignUtil.signValues over latitude, longitude, appKey and timestamp
        // in that order, not from a key map.
        String token = SignUtil.signValues(String.valueOf(lat), String.valueOf(lng), ServerConfig.appKey, timestamp);
        // sTransformer2 turns the response into a List<Driver>, unlike the single-object
        // sTransformer used by the other calls.
        return ApiManager.getInstance().payApi
                .queryNearDrivers(lat, lng, ServerConfig.appKey, timestamp, token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Driver>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The coupons of the logged-in passenger; the argument is that passenger's id.
     */
    @Override
    public Observable<List<Coupon2>> fetchCoupons(long passengerId) {
        return ApiManager.getInstance().payApi
                .listValidCoupons(passengerId, ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Coupon2>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Event>> fetchEvents() {
        // Delegates to EventModel with the service key daijia.
        return new EventModel().getEvents("daijia");
    }

    /**
     * Orders for the logged-in passenger of the company serving the area. The end site may be
     * null (no destination): its fields are then sent empty, with 0 coordinates.
     */
    @Override
    public Observable<OrderResult> createOrder(Site start, Site end, long startTime, double estimatePrice,
                                               long couponId, String phone) {
        SharedPreferences preferences = App.getAppPreferences();
        long passengerId = preferences.getLong("memberID", 0);
        String passengerName = preferences.getString("user_name", "");
        // The phone is stored encrypted, so it is decrypted before being signed and sent.
        String passengerPhone = EncryptUtil.decrypt(preferences.getString("phone", null), EncryptUtil.NULL_VALUE);
        long companyId = preferences.getLong("companyId", 0);
        // The channel name is a fixed string that goes into both the signature and the request.
        String channelName = "APP预约";
        String endAddress = end == null ? null : end.name;
        String endDetail = end == null ? null : end.address;
        double endLat = end == null ? 0 : end.latitude;
        double endLng = end == null ? 0 : end.longitude;

        Map<String, String> params = new HashMap<>();
        params.put("passengerId", String.valueOf(passengerId));
        params.put("passengerName", passengerName);
        params.put("passengerPhone", passengerPhone);
        params.put("companyId", String.valueOf(companyId));
        params.put("channelName", channelName);
        params.put("startAddress", start.name);
        params.put("startAddressDetail", start.address);
        params.put("endAddress", endAddress);
        params.put("endAddressDetail", endDetail);
        params.put("startLng", String.valueOf(start.longitude));
        params.put("startLat", String.valueOf(start.latitude));
        params.put("endLat", String.valueOf(endLat));
        params.put("endLng", String.valueOf(endLng));
        params.put("serverTime", String.valueOf(startTime));
        params.put("budgetPay", String.valueOf(estimatePrice));
        params.put("appKey", ServerConfig.appKey);
        params.put("couponId", String.valueOf(couponId));
        params.put("userPhone", phone);
        // The map must hold exactly the values passed to orderApi.createOrder below; a value
        // changed in only one place makes the signature cover different data than is sent.
        String signStr = SignUtil.signParams(params);

        // Argument order: the start point passes longitude then latitude, the end point passes
        // latitude then longitude, and signStr comes before appKey here.
        return ApiManager.getInstance().orderApi
                .createOrder(passengerId, passengerName, passengerPhone, companyId, channelName,
                        start.name, start.address, endAddress, endDetail,
                        start.longitude, start.latitude, endLat, endLng, startTime,
                        estimatePrice, signStr, ServerConfig.appKey, "YOUR_APP_ID", couponId, phone)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<OrderResult>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
