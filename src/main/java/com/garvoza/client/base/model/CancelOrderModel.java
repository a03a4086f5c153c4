package com.garvoza.client.base.model;

import android.content.SharedPreferences;

import c.b_2;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.contract.CancelOrderContract;
import com.garvoza.client.base.overlay.PhoneCipher.EncryptUtil;
import com.garvoza.client.base.overlay.PhoneCipher.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderModel implements CancelOrderContract.COCModel {

    @Override
    public b_2<Object> cancelOrder(int type, long orderId, String cause) {
        b_2<Object> observable = null;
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

    private b_2<Object> cancelByCause(long orderId, String cause) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("cause", cause);
        map.put("appKey", ServerConfig.appKey);
        String sign = SignUtil.signParams(map);
        return ApiManager.getInstance()
                .serviceApi
                .cancelByCause(orderId, cause, ServerConfig.appKey, sign, "")
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }

    //orderId: 订单id
    //action: cancel
    //cause: 取消订单原因说明
    //appKey:必填 应用key
    //sign:校验码
    private b_2<Object> cancelByAction(long orderId, String cause) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("action", "cancel");
        map.put("cause", cause);
        map.put("appKey", ServerConfig.appKey);
        String sign = SignUtil.signParams(map);
        return ApiManager.getInstance()
                .serviceApi
                .cancelByAction(orderId, "cancel",
                        cause, ServerConfig.appKey, sign, "")
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }

    //orderId: 订单id
    //cause: 取消订单原因说明
    //appKey:必填 应用key
    //sign:校验码
    private b_2<Object> cancelByOrder(long orderId, String cause) {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        map.put("appKey", ServerConfig.appKey);
        map.put("cause", cause);
        String sign = SignUtil.signParams(map);
        return ApiManager.getInstance()
                .serviceApi
                .cancelByOrder(orderId, ServerConfig.appKey, cause, sign, "")
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }

    //orderId: 订单id
    //action: cancel
    //cause: 取消订单原因说明
    //operator 操作人
    //appKey:必填 应用key
    //sign:校验码
    private b_2<Object> cancelByOperator(long orderId, String cause) {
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
                .cancelByOperator(orderId, ServerConfig.appKey,
                        cause, operator, "cancel", sign, "")
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }

    private b_2<Object> cancelByPassenger(long orderId, String cause) {
        SharedPreferences share = App.getAppPreferences();
        String passengerName = share.getString("user_name", null);
        String phone = EncryptUtil.decrypt(share
                .getString("phone", null), EncryptUtil.NULL_VALUE);
        long passengerId = share.getLong("memberID", 0);
        return ApiManager.getInstance()
                .passengerApi
                .cancelByPassenger(ServerConfig.appKey, cause, orderId, passengerId, passengerName, phone)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }
}
