/*
 * Settles a zhuanche order. It loads the amount due, fetches pay data for Alipay, WeChat, UnionPay
 * or BestPay, pays from the balance or the company account, and asks whether the order is paid.
 * The serviceApi calls carry a SignUtil signature over orderId and appKey, and the balance payment
 * also signs payType and who. The two memberApi after-pay calls send no signature. Every stream
 * subscribes on io and delivers on the main thread.
 */
package com.garvoza.client.zhuanche.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanche.contract.PayContract;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Settlement of a finished zhuanche order through the shared ApiManager ("chartered" calls).
 */
public class PayModel implements PayContract.PModel {

    /**
     * Signature of the calls whose only inputs are orderId and appKey.
     */
    private String buildPayParams(long orderId) {
        // Builds a new map on each call, so the signature depends only on orderId and the fixed
        // appKey.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("appKey", ServerConfig.appKey);
        return SignUtil.signParams(params);
    }

    @Override
    public Observable<PayOrderInfo> loadPayOrder(long orderId) {
        return ApiManager.getInstance().serviceApi
                .getCharteredPayData(orderId, ServerConfig.appKey, buildPayParams(orderId), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayOrderInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Alipay: the answer carries the pay URL.
     */
    @Override
    public Observable<PayInfo> loadPayInfo(long orderId) {
        return ApiManager.getInstance().serviceApi
                .getCharteredAliPay(orderId, ServerConfig.appKey, buildPayParams(orderId), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PayInfo>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * WeChat: the answer is the JSON the WeChat SDK takes.
     */
    @Override
    public Observable<JSONObject> loadPayParams(long orderId) {
        // sTransformer unwraps a Gson JsonElement, which is then parsed again from its text into
        // an org.json JSONObject.
        return ApiManager.getInstance().serviceApi
                .getCharteredWxPay(orderId, ServerConfig.appKey, buildPayParams(orderId), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        try {
                            // If the text cannot be parsed, the stack trace is printed and null is
                            // emitted instead of an error, so subscribers must handle null.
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
    public Observable<Boolean> isPaid(long orderId) {
        // Emits the Boolean unwrapped from checkCharteredTask; the request is signed the same way
        // as the other serviceApi calls.
        return ApiManager.getInstance().serviceApi
                .checkCharteredTask(orderId, ServerConfig.appKey, buildPayParams(orderId), "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Boolean>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * UnionPay: PayPresenter passes the service type ("zhuanche"); the answer is the trade number.
     */
    @Override
    public Observable<String> queryPayStatus(long orderId, String serviceType) {
        // Sends only the service type and order id, with no appKey, token or signature.
        return ApiManager.getInstance().memberApi
                .unionPayAfterPay(serviceType, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pays from the balance ("balance") or the company account ("sign"); "who" is the passenger.
     */
    @Override
    public Observable<Object> applyCoupon(long orderId, String payType) {
        // The signature covers orderId, payType, who and appKey. The request sends the same
        // literal "passenger", so the signed and sent values match.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        params.put("payType", payType);
        params.put("who", "passenger");
        params.put("appKey", ServerConfig.appKey);
        String sign = SignUtil.signParams(params);
        return ApiManager.getInstance().serviceApi
                .finishCharteredTask(orderId, payType, "passenger", ServerConfig.appKey, sign, "YOUR_APP_ID")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * BestPay: the answer is the order string handed to the BestPay SDK.
     */
    @Override
    public Observable<String> loadPayChannel(long orderId) {
        // The service type is fixed to "zhuanche" here, while queryPayStatus takes it from the
        // caller.
        return ApiManager.getInstance().memberApi
                .bestPayAfterPay("zhuanche", orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
