/*
 * Cancels an order through one of five endpoints, chosen by an integer type. Four are service
 * endpoints that take a sign built from a parameter map; the fifth is a passenger endpoint that
 * sends stored member details with no sign. Each request is subscribed on io, passed through the
 * shared transformer and observed on the main thread.
 */
package com.garvoza.client.base.model;

import android.content.SharedPreferences;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import rx.Observable;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderModel implements CancelOrderContract.COCModel {

    @Override
    public Observable<Object> cancelOrder(int type, long orderId, String cause) {
        // Stays null for any type outside 1 to 5, so such calls return null instead of an
        // Observable.
        Observable<Object> observable = null;
        // Type 1 goes to cancelDaijiaOrder with action "cancel", 2 to cancelCharteredOrder, 3 to
        // updateErrandStatus with an operator, 4 to cancelFreightOrder, and 5 to the passenger
        // endpoint.
        switch (type) {
            case 1:
                observable = cancelByAction(orderId, cause);
                break;
            case 2:
                observable = cancelByCause(orderId, cause);
                break;
            case 3:
                observable = cancelByOperator(orderId, cause);
                break;
            case 4:
                observable = cancelByOrder(orderId, cause);
                break;
            case 5:
                observable = cancelByPassenger(orderId, cause);
                break;

        }
        return observable;
    }

    private Observable<Object> cancelByCause(long orderId, String cause) {
        // The sign map holds exactly the orderId, cause and appKey sent below.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("cause", cause);
        map.put("appKey", ServerConfig.appKey);
        String sign = SignUtil.signParams(map);
        return ApiManager.getInstance()
                .serviceApi
                .cancelCharteredOrder(orderId, cause, ServerConfig.appKey, sign, "")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //orderId: 订单id
    //action: cancel
    //cause: 取消订单原因说明
    //appKey:必填 应用key
    //sign:校验码
    private Observable<Object> cancelByAction(long orderId, String cause) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        // "cancel" appears both in the map and as a literal in the call, and the two must match.
        map.put("action", "cancel");
        map.put("cause", cause);
        map.put("appKey", ServerConfig.appKey);
        String sign = SignUtil.signParams(map);
        return ApiManager.getInstance()
                .serviceApi
                .cancelDaijiaOrder(orderId, "cancel",
                        cause, ServerConfig.appKey, sign, "")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //orderId: 订单id
    //cause: 取消订单原因说明
    //appKey:必填 应用key
    //sign:校验码
    private Observable<Object> cancelByOrder(long orderId, String cause) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        // Insertion order differs between these methods, but a HashMap keeps no insertion order,
        // so only the set of keys and values reaches signParams.
        map.put("appKey", ServerConfig.appKey);
        map.put("cause", cause);
        String sign = SignUtil.signParams(map);
        return ApiManager.getInstance()
                .serviceApi
                .cancelFreightOrder(orderId, ServerConfig.appKey, cause, sign, "")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //orderId: 订单id
    //action: cancel
    //cause: 取消订单原因说明
    //operator 操作人
    //appKey:必填 应用key
    //sign:校验码
    private Observable<Object> cancelByOperator(long orderId, String cause) {
        // The operator is the stored user_name; when none is stored it is null in both the map and
        // the request.
        String operator = App.getAppPreferences().getString("user_name", null);
        Map<String, String> map = new HashMap<>();
        map.put("appKey", ServerConfig.appKey);
        map.put("cause", cause);
        map.put("action", "cancel");
        map.put("operator", operator);
        map.put("orderId", String.valueOf(orderId));
        String sign = SignUtil.signParams(map);
        return ApiManager
                .getInstance()
                .serviceApi
                .updateErrandStatus(orderId, ServerConfig.appKey,
                        cause, operator, "cancel", sign, "")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Object> cancelByPassenger(long orderId, String cause) {
        SharedPreferences share = App.getAppPreferences();
        String passengerName = share.getString("user_name", null);
        // The stored phone is decrypted before sending, with EncryptUtil.NULL_VALUE as the second
        // argument.
        String phone = EncryptUtil.decrypt(share
                .getString("phone", null), EncryptUtil.NULL_VALUE);
        // memberID reads as 0 when absent.
        long passengerId = share.getLong("memberID", 0);
        // No sign is built here; the request carries appKey, cause, order id and the member's id,
        // name and phone.
        return ApiManager.getInstance()
                .passengerApi
                .cancelPassengerOrder(ServerConfig.appKey, cause, orderId, passengerId, passengerName, phone)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
