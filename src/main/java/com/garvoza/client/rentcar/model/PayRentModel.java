/*
 * Runs the payment requests for a rental order through payApi and reads the order back through
 * rentApi. Each method subscribes on the IO scheduler, composes RxSchedulers.sTransformer and
 * observes on the Android main thread. queryPayParams also converts its Gson result into an
 * org.json JSONObject before delivery. Only queryOrder sends ServerConfig.appKey; the payApi calls
 * take just the order id and amount.
 */
package com.garvoza.client.rentcar.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.google.gson.JsonObject;
import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.PayInfo;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.RentPayContract;
import com.garvoza.client.rentcar.entry.RentOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRentModel implements RentPayContract.PayModel {

    @Override
    public Observable<JSONObject> queryPayParams(long orderId, double amount) {
        return RentApiClient.getInstance().payApi.prePayWx(orderId,amount)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .map(new Func1<JsonObject, JSONObject>() {
                    @Override
                    public JSONObject call(JsonObject json) {
                        try {
                            // The Gson tree is converted by writing it out as a JSON string and
                            // parsing that string again, so {"a":1} becomes an org.json object
                            // with the same key and value.
                            return new JSONObject(json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A JSONException is only printed, and the mapping then returns null, so
                        // subscribers receive a null JSONObject in onNext rather than an error.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PayInfo> queryPayInfo(long orderId, double amount) {
        return RentApiClient.getInstance().payApi.prePayZuche(orderId,amount)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> submitPay(long orderId, double amount) {
        return RentApiClient.getInstance().payApi.prePay(orderId,  amount)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentOrder> queryOrder(long orderId) {
        // getOrder takes the appKey first and the orderId second.
        return RentApiClient.getInstance().rentApi.getOrder(ServerConfig.appKey, orderId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
