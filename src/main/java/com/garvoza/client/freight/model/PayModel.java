/*
 * Handles payment for a freight order through the service and member APIs. getPayOrderInfo,
 * isPaid, getPayJson and getPayInfo share one signature from buildPayParams over the order id and
 * app key. applyPay signs its own larger set of fields, while getPayUrl and getPayState send no
 * signature. Every request runs on the IO scheduler and its result is delivered on the Android
 * main thread.
 */
package com.garvoza.client.freight.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.google.gson.JsonElement;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.contract.PayContract;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModel implements PayContract.PModel {

    /**
     * The signed map holds only orderId and appKey, so the four calls that use it sign identical
     * inputs for the same order.
     */
    private String buildPayParams(long orderId) {

        Map<String, String> params = new HashMap();
        params.put("orderId", String.valueOf(orderId));
        params.put("appKey", ServerConfig.appKey);

        return SignUtil.signParams(params);
    }

    @Override
    public Observable<PayOrderInfo> getPayOrderInfo(long orderId) {

        String signStr = buildPayParams(orderId);
        return ApiManager.getInstance().serviceApi
                .getFreightPayData(orderId, ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> isPaid(long orderId) {

        // 请求参数
        String signStr = buildPayParams(orderId);
        // The Boolean comes from checkFreightTask after RxSchedulers.sTransformer, and this model
        // adds no polling or retry around it.
        return ApiManager.getInstance().serviceApi
                .checkFreightTask(orderId, ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> getPayJson(long orderId) {

        // 请求参数
        String signStr = buildPayParams(orderId);
        return ApiManager.getInstance().serviceApi
                .getFreightWxPay(orderId, ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        // Converts the Gson JsonElement to an org.json JSONObject by reparsing its
                        // text. If parsing throws JSONException, the stack trace is printed and
                        // null is emitted instead of an error, so subscribers must check for null.
                        try {
                            return new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayInfo> getPayInfo(long orderId) {

        String signStr = buildPayParams(orderId);
        return ApiManager.getInstance().serviceApi
                .getFreightAliPay(orderId, ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> applyPay(long orderId, String payType) {

        // payType and the fixed "who" value "passenger" are signed from this map, so they must
        // match the arguments passed to finishFreightTask below. Otherwise the signature covers
        // different values than the request carries.
        Map<String, String> params = new HashMap();
        params.put("orderId", String.valueOf(orderId));
        params.put("payType", payType);
        params.put("who", "passenger");
        params.put("appKey", ServerConfig.appKey);
        String signStr = SignUtil.signParams(params);

        return ApiManager.getInstance().serviceApi
                .finishFreightTask(orderId, payType, "passenger", ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<String> getPayUrl(long orderId, String who) {

        // Passes the caller's who and the order id straight to unionPayAfterPay, with no app key
        // or signature.
        return ApiManager.getInstance().memberApi
                .unionPayAfterPay(who, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getPayState(long stateOrderId) {

        // The app name is fixed to "freight" for bestPayAfterPay, and the order id is sent
        // unsigned.
        String stateApp = "freight";

        return ApiManager.getInstance().memberApi
                .bestPayAfterPay(stateApp, stateOrderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
