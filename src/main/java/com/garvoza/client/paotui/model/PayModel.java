/*
 * Handles payment for an existing errand order. Four queries sign only orderId and appKey through
 * buildSignedParams and pass that sign with the id to an order endpoint. submitPay signs a wider
 * map. The two URL queries send no sign; queryWxPayUrl goes through the base module's ApiManager
 * instead of this package's. Every call does its network work on the IO scheduler and delivers on
 * the main thread.
 */
package com.garvoza.client.paotui.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.google.gson.JsonObject;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.paotui.api.ApiManager;
import com.garvoza.client.paotui.contract.PayContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 支付Model
 */

public class PayModel implements PayContract.PModel {

    /**
     * 构建带签名的参数列表
     */
    private String buildSignedParams(long id) {
        // Shared by queryPayOrder, checkPayTask, queryPayParams and queryAliPayInfo, so the four
        // send the same sign for the same order id.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", String.valueOf(id));
        paramsMap.put("appKey", ServerConfig.appKey);
        return SignUtil.signParams(paramsMap);
    }

    @Override
    public Observable<PayOrderInfo> queryPayOrder(long orderId) {
        String signParams = buildSignedParams(orderId);
        return ApiManager.getInstance().orderApi.getClientPayData(
                orderId, ServerConfig.appKey, signParams,
                "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayOrderInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> checkPayTask(long orderId) {
        // sTransformer, typed with Boolean, unwraps checkTask's reply to a single Boolean.
        String signParams = buildSignedParams(orderId);
        return ApiManager.getInstance().orderApi.checkTask(
                orderId, ServerConfig.appKey, signParams,
                "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Boolean>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> queryPayParams(long orderId) {
        String signParams = buildSignedParams(orderId);
        return ApiManager.getInstance().orderApi.getWxAfterPay(
                orderId, ServerConfig.appKey, signParams,
                "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonObject>sTransformer())
                .map(new Func1<JsonObject, JSONObject>() {
                    @Override
                    public JSONObject call(JsonObject json) {
                        // The Gson reply is serialized and reparsed as org.json. If that fails,
                        // the stack trace is printed and null is emitted, not an error.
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

    @Override
    public Observable<PayInfo> queryAliPayInfo(long orderId) {
        String signParams = buildSignedParams(orderId);
        return ApiManager.getInstance().orderApi.getAliAfterPay(
                orderId, ServerConfig.appKey, signParams,
                "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> submitPay(long orderId, String payType) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderId", String.valueOf(orderId));
        paramsMap.put("payType", payType);
        paramsMap.put("who", "passenger");
        paramsMap.put("appKey", ServerConfig.appKey);
        // The signed map includes payType and who = "passenger", which match the literal
        // "passenger" passed to finishTask, so both must change together.
        String signParams = SignUtil.signParams(paramsMap);

        return ApiManager.getInstance().orderApi.finishTask(
                orderId, payType, "passenger", ServerConfig.appKey, signParams,
                "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> queryUnionPayUrl(long orderId, String payType) {
        // This errandApi call takes payType before orderId and carries no sign.
        return ApiManager.getInstance().errandApi.payAfterUnionPay(payType, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> queryWxPayUrl(long orderId) {
        // This call uses the ApiManager from the base package, not this package's, with the fixed
        // "errand" key and no sign.
        return com.garvoza.client.base.api.ApiManager.getInstance().memberApi.bestPayAfterPay(
                "errand", orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
