/*
 * Starts a recharge payment through one of three prepay endpoints, each sent the phone, the amount
 * and the platform string "android", with no signature. Each request runs on the io scheduler and
 * delivers on the main thread. The WeChat path also turns the Gson result into an org.json object.
 */
package com.garvoza.client.personal.model;

import com.google.gson.JsonElement;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApis;
import com.garvoza.client.personal.contract.RechargeContract;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class RechargeModel implements RechargeContract.RModel {
    @Override
    public Observable<JSONObject> prepayRecharge(String phone, double amount) {
        return PersonalApis.getInstance()
                .memberApi
                .prepayWeChat(phone, "android", amount)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        // compose runs before map, so the transformer's JsonElement output is what
                        // reaches this conversion.
                        return toJsonObject(jsonElement);
                    }

                    private JSONObject toJsonObject(JsonElement jsonElement) {
                        try {
                            // The Gson tree's JSON text is parsed again by org.json, so callers
                            // get a JSONObject instead of a Gson type.
                            return new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A parse failure is only logged. The map then emits null rather than an
                        // error, so subscribers can receive a null JSONObject.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> prepayUnionPay(String phone, double amount) {
        // Here the amount comes before the platform string, unlike in prepayWeChat and
        // prepayAlipay.
        return PersonalApis.getInstance()
                .memberApi
                .prepayUnionPay(phone, amount, "android")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> prepayAlipay(String phone, double amount) {
        return PersonalApis.getInstance()
                .memberApi
                .prepayAlipay(phone, "android", amount)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
