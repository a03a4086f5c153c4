/*
 * Wraps the member API's payment endpoints for one order: fetching the pay order, checking whether
 * it is paid, getting what each payment channel needs, and finishing the order with a chosen
 * method. Every call is subscribed on the IO scheduler, passed through RxSchedulers.sTransformer()
 * and observed on the main thread, so a presenter can touch views in its callbacks. The model
 * keeps no state, and the calls are independent of each other.
 */
package com.garvoza.client.zhuanxian.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.google.gson.JsonElement;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.base.entry.PayOrderInfo;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.contract.PayContract;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModel implements PayContract.PModel {
    @Override
    public Observable<PayOrderInfo> getPayOrder(long orderId) {
        return ApiManager.getInstance().memberApi.fetchPayOrder(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> checkPaid(long orderId) {
        return ApiManager.getInstance().memberApi.checkZxTask(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JSONObject> getPayJson(long orderId) {
        // The map step sits before observeOn, so the JSON conversion happens before results are
        // switched to the main thread.
        return ApiManager.getInstance().memberApi.getWxPayResult(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement element) {
                        try {
                            // Converts the Gson tree to an org.json object by serialising it to
                            // text and parsing that text again.
                            return new JSONObject(element.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the stack trace is printed and null is emitted in
                            // place of an object, so subscribers must accept a null value.
                            return null;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayInfo> getPayInfo(long orderId) {
        return ApiManager.getInstance().memberApi.getAliPayInfo(orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> payByMethod(long orderId, String payMethod) {
        // The fixed "passenger" argument is sent with every call from this method.
        return ApiManager.getInstance().memberApi.finishSpecialTask(orderId, payMethod, "passenger")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getPayParams(long orderId, String payMethod) {
        // The argument order differs here: the pay method comes first and the order id second.
        return ApiManager.getInstance().memberApi.unionPayAfterPay(payMethod, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> getTradeNo(long orderId) {
        // Passes the fixed "zhuanxian" key instead of a pay method.
        return ApiManager.getInstance().memberApi.bestPayAfterPay("zhuanxian", orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
