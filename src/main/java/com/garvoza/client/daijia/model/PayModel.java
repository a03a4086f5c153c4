/*
 * Handles paying for a daijia order: it loads the payment data, requests parameters for each pay
 * channel, submits a payment of a given payType and checks the result. Calls go to serviceApi or
 * memberApi. Calls whose only inputs are an order id sign through buildPayParams, while the two
 * memberApi calls send no signature. Every result is delivered on the main thread after work on
 * the io scheduler.
 */
package com.garvoza.client.daijia.model;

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
import com.garvoza.client.daijia.contract.PayContract;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代驾订单支付: payment calls go through the shared ApiManager.
 */
public class PayModel implements PayContract.PModel {

    /**
     * Shared signature for the calls whose only inputs are orderId and appKey.
     */
    private String buildPayParams(long orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("appKey", ServerConfig.appKey);
        // Built fresh per call, so the signature always matches the orderId sent alongside it.
        return SignUtil.signParams(params);
    }

    @Override
    public Observable<PayOrderInfo> fetchPayOrder(long orderId) {
        // The orderId sent and the one signed by buildPayParams are the same argument.
        return ApiManager.getInstance().serviceApi
                .getDaijiaPayData(orderId, ServerConfig.appKey, buildPayParams(orderId), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayOrderInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * "who" is fixed to "passenger" in both the signed map and the call.
     */
    @Override
    public Observable<Object> submitPayment(long orderId, String payType) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("payType", payType);
        params.put("who", "passenger");
        params.put("appKey", ServerConfig.appKey);
        String signStr = SignUtil.signParams(params);

        // payType and the fixed "passenger" value are sent exactly as they were signed above.
        return ApiManager.getInstance().serviceApi
                .finishDaijiaTask(orderId, payType, "passenger", ServerConfig.appKey, signStr, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> checkPayResult(long orderId) {
        // RxSchedulers unwraps the response into a Boolean for the caller.
        return ApiManager.getInstance().serviceApi
                .checkDaijiaTask(orderId, ServerConfig.appKey, buildPayParams(orderId), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Boolean>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 银联支付: serviceType is the path of the service ("daijia").
     */
    @Override
    public Observable<String> fetchPayUrl(long orderId, String serviceType) {
        // Unlike the serviceApi calls, no appKey or signature is sent, only the service path and
        // order id.
        return ApiManager.getInstance().memberApi
                .unionPayAfterPay(serviceType, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微信支付: the server's JSON element becomes an org.json object through its text.
     */
    @Override
    public Observable<JSONObject> fetchPayParams(long orderId) {
        return ApiManager.getInstance().serviceApi
                .getDaijiaWxPay(orderId, ServerConfig.appKey, buildPayParams(orderId), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        try {
                            // Same Gson-to-org.json conversion as the booking model; on a parse
                            // error the trace is printed and null is emitted.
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
    public Observable<PayInfo> fetchPayInfo(long orderId) {
        // Signed the same way as fetchPayOrder, with only orderId and appKey.
        return ApiManager.getInstance().serviceApi
                .getDaijiaAliPay(orderId, ServerConfig.appKey, buildPayParams(orderId), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 翼支付
     */
    @Override
    public Observable<String> fetchPayStatus(long orderId) {
        // The service path is fixed to daijia here, while fetchPayUrl takes it as an argument.
        return ApiManager.getInstance().memberApi
                .bestPayAfterPay("daijia", orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
