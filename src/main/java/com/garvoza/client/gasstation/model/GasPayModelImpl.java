/*
 * Builds signed payment requests for a gas station order: a balance-paid order, four prepay
 * variants that feed different payment flows, and a discount lookup. Each method reads the member
 * id from the app preferences and takes the current time as a timestamp. It then signs a fixed
 * sequence of string values with SignUtil.signValues, using ServerConfig.appKey and an app secret,
 * and sends the same values to gasOrderApi. Every request is subscribed on the IO scheduler,
 * passed through RxSchedulers.sTransformer() and observed on the Android main thread.
 */
package com.garvoza.client.gasstation.model;

import android.content.SharedPreferences;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

import com.google.gson.JsonObject;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.gasstation.api.GasApiManager;
import com.garvoza.client.gasstation.contract.GasPayContract;
import com.garvoza.client.gasstation.entry.GasDiscount;
import com.garvoza.client.gasstation.entry.GasOrder;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class GasPayModelImpl implements GasPayContract.GasPayModel {

    @Override
    public Observable<GasOrder> createOrder(long gasStationId, String plateNo, String mobile, double amount, double price, double favourableCost, Long couponId) {
        // One timestamp is taken and used both inside the sign and as the request field, so the
        // two always carry the same value.
        final long timestamp = System.currentTimeMillis();
        SharedPreferences appPreferences = App.getAppPreferences();
        // Defaults to 0 when no "memberID" entry is stored; that 0 is then signed and sent like
        // any other id.
        long memberId = appPreferences.getLong("memberID", 0);
        String appSecret = "YOUR_APP_SECRET";

        // Values are signed in this exact order: member id, station id, plate, amount, price,
        // discount, the fixed pay type "balance", appKey, timestamp, and the secret last. Doubles
        // become text through String.valueOf, so an amount of 200 is signed as "200.0". The mobile
        // and couponId values are sent but are not part of the sign.
        String sign = SignUtil.signValues(String.valueOf(memberId), String.valueOf(gasStationId), plateNo, String.valueOf(amount), String.valueOf(price), String.valueOf(favourableCost), "balance", ServerConfig.appKey, String.valueOf(timestamp), appSecret);

        // The same "balance" literal that was signed is sent here as the pay type.
        return GasApiManager.getInstance().gasOrderApi.createPaymentOrder(memberId, gasStationId, plateNo, mobile, amount, price, favourableCost, couponId, "balance", ServerConfig.appKey, timestamp, sign)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> prepayWx(long gasStationId, String plateNo, String mobile, double amount, double price, double favourableCost, Long couponId) {
        final long timestamp = System.currentTimeMillis();
        SharedPreferences appPreferences = App.getAppPreferences();
        long memberId = appPreferences.getLong("memberID", 0);
        String appSecret = "YOUR_APP_SECRET";

        // Uses the same sequence as createOrder without the "balance" pay type: member id, station
        // id, plate, amount, price, discount, appKey, timestamp, secret.
        String sign = SignUtil.signValues(String.valueOf(memberId), String.valueOf(gasStationId), plateNo, String.valueOf(amount), String.valueOf(price), String.valueOf(favourableCost), ServerConfig.appKey, String.valueOf(timestamp), appSecret);

        return GasApiManager.getInstance().gasOrderApi.wxPrepayOrder(memberId, gasStationId, plateNo, mobile, amount, price, favourableCost, couponId, ServerConfig.appKey, timestamp, sign)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).map(new rx.functions.Func1() {
            @Override
            public Object call(Object o) {
                return toJsonObject((JsonObject) o);
            }

            public JSONObject toJsonObject(JsonObject jsonElement) {
                JSONObject result = null;
                try {
                    result = new JSONObject(jsonElement.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> prepayAlipay(long gasStationId, String plateNo, String mobile, double amount, double price, double favourableCost, Long couponId) {
        final long timestamp = System.currentTimeMillis();
        SharedPreferences appPreferences = App.getAppPreferences();
        long memberId = appPreferences.getLong("memberID", 0);
        String appSecret = "YOUR_APP_SECRET";

        // Signed with the same sequence as prepayWx; the response is passed on as a plain String
        // without conversion.
        String sign = SignUtil.signValues(String.valueOf(memberId), String.valueOf(gasStationId), plateNo, String.valueOf(amount), String.valueOf(price), String.valueOf(favourableCost), ServerConfig.appKey, String.valueOf(timestamp), appSecret);

        return GasApiManager.getInstance().gasOrderApi.alipayPrepayOrder(memberId, gasStationId, plateNo, mobile, amount, price, favourableCost, couponId, ServerConfig.appKey, timestamp, sign)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> prepayUnionpay(long gasStationId, String plateNo, String mobile, double amount, double price, double favourableCost, Long couponId) {
        final long timestamp = System.currentTimeMillis();
        SharedPreferences appPreferences = App.getAppPreferences();
        long memberId = appPreferences.getLong("memberID", 0);
        String appSecret = "YOUR_APP_SECRET";

        // Same sign sequence as prepayWx and prepayAlipay; only the gasOrderApi endpoint differs.
        String sign = SignUtil.signValues(String.valueOf(memberId), String.valueOf(gasStationId), plateNo, String.valueOf(amount), String.valueOf(price), String.valueOf(favourableCost), ServerConfig.appKey, String.valueOf(timestamp), appSecret);

        return GasApiManager.getInstance().gasOrderApi.unionpayPrepayOrder(memberId, gasStationId, plateNo, mobile, amount, price, favourableCost, couponId, ServerConfig.appKey, timestamp, sign)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> prepayBestpay(long gasStationId, String plateNo, String mobile, double amount, double price, double favourableCost, Long couponId) {
        final long timestamp = System.currentTimeMillis();
        SharedPreferences appPreferences = App.getAppPreferences();
        long memberId = appPreferences.getLong("memberID", 0);
        String appSecret = "YOUR_APP_SECRET";

        // Identical to prepayUnionpay except for the endpoint, bestpayPrepayOrder.
        String sign = SignUtil.signValues(String.valueOf(memberId), String.valueOf(gasStationId), plateNo, String.valueOf(amount), String.valueOf(price), String.valueOf(favourableCost), ServerConfig.appKey, String.valueOf(timestamp), appSecret);

        return GasApiManager.getInstance().gasOrderApi.bestpayPrepayOrder(memberId, gasStationId, plateNo, mobile, amount, price, favourableCost, couponId, ServerConfig.appKey, timestamp, sign)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<GasDiscount> getDiscount(long id) {
        final long timestamp = System.currentTimeMillis();
        SharedPreferences appPreferences = App.getAppPreferences();
        long memberId = appPreferences.getLong("memberID", 0);
        String appSecret = "YOUR_APP_SECRET";

        // The discount sign uses a shorter sequence: member id, appKey, id, timestamp, then the
        // secret. This matches the order of the request arguments.
        String sign = SignUtil.signValues(String.valueOf(memberId), ServerConfig.appKey, String.valueOf(id), String.valueOf(timestamp), appSecret);

        return GasApiManager.getInstance().gasOrderApi.queryGasStation(memberId, ServerConfig.appKey, id, timestamp, sign)
                .subscribeOn(Schedulers.io()).compose(RxSchedulers.sTransformer()).observeOn(AndroidSchedulers.mainThread());
    }
}
