/*
 * Creates a freight order from the booking request. submitVerify gathers the member's id, phone,
 * name and company from app preferences. It takes truck type, start time, price estimate, options
 * and waypoints from the FreRequest. It signs the resulting field map with SignUtil and passes the
 * same values plus the signature to createOrder, which runs on the IO scheduler and delivers on
 * the Android main thread.
 */
package com.garvoza.client.freight.model;

import android.content.SharedPreferences;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.freight.api.FreightApiManager;
import com.garvoza.client.freight.contract.VerifyContract;
import com.garvoza.client.freight.entry.FreRequest;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.GsonUtil;
import com.garvoza.client.lib.http.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

public class VerifyModelImpl implements VerifyContract.VerifyModel {

    @Override
    public Observable<Object> submitVerify(FreRequest freRequest) {

        // 请求参数
        String passengerName;
        String passengerPhone;
        long truckTypeId;
        String truckTypeName;
        String channelName;
        long startTime;
        double startPrice;
        double mileagePrice;
        int travelTime;
        double travelTimePrice;
        double budgetPay;
        String payDetail;
        long passengerId;
        long companyId;
        String companyName;
        String memo;
        boolean flitting;
        boolean reveipt;
        boolean receivedPay;
        double payMount;
        double couponMoney;
        double tip;
        Long couponId;
        String appKey;

        // The waypoints are serialized to one JSON string with GsonUtil, and that exact string is
        // both signed under "waypoint" and sent.
        String waypointString = GsonUtil.toJson(freRequest.ways);

        channelName = "APP预约";

        SharedPreferences preferences = App.getAppPreferences();

        // 获取用户id、手机号码
        passengerId = preferences.getLong("memberID", 0);
        // The stored phone is passed through EncryptUtil.decrypt with EncryptUtil.NULL_VALUE as
        // its second argument. The result is signed and sent as passengerPhone.
        passengerPhone = EncryptUtil.decrypt(preferences.getString("phone",null),EncryptUtil.NULL_VALUE);
        passengerName = preferences.getString("user_name",null);
        companyName = preferences.getString("companyName",null);
        // Missing preferences read as null for the name and company strings and as 0 for the ids.
        // Those values go into the map and the request unchanged.
        companyId = preferences.getLong("companyId",0);

        //需要传入车型
        truckTypeId = freRequest.truckTypeId;
        truckTypeName = freRequest.truckTypeName;

        startTime = freRequest.startTime;
        // Every budget field is read from freRequest.budget, so a FreRequest without a budget
        // throws NullPointerException here, before any request is made.
        startPrice = freRequest.budget.startPrice;

        double mileage = freRequest.budget.mileage;

        travelTime = freRequest.budget.travelTime;
        travelTimePrice = freRequest.budget.travelTimePrice;
        budgetPay = freRequest.budget.money;
        mileagePrice = freRequest.budget.mileagePrice;
        payDetail = freRequest.budget.pay_detail;
        memo = freRequest.memo;
        flitting = freRequest.isNeedMove;
        reveipt = freRequest.isNeedReceipt;
        receivedPay = freRequest.isNeedReturnMoney;
        payMount = freRequest.returnMount;
        // couponMoney and tip are always 0 here and are signed as "0.0".
        couponMoney = 0;
        tip = 0;
        // A couponId of 0 or less becomes null, so createOrder receives no coupon. For example, 0
        // gives null and 7 gives 7.
        if(freRequest.couponId > 0){
            couponId = freRequest.couponId;
        }else{
            couponId = null;
        }

        appKey = ServerConfig.appKey;

        // 请求参数
        Map<String,String> params= new HashMap<>(  );
        params.put("passengerName",passengerName);
        params.put("passengerPhone", passengerPhone);
        params.put("truckTypeId", String.valueOf(truckTypeId));
        params.put("truckTypeName", truckTypeName);
        params.put("channelName", channelName);
        params.put("waypoint", waypointString);
        params.put("startTime", String.valueOf(startTime));
        params.put("preStartPrice", String.valueOf(startPrice));
        params.put("preMileage", String.valueOf(mileage));
        params.put("preRunTime", String.valueOf(travelTime));
        params.put("preRunTimePrice", String.valueOf(travelTimePrice));
        params.put("budgetPay", String.valueOf(budgetPay));
        params.put("preMileagePrice", String.valueOf(mileagePrice));
        params.put("passengerId", String.valueOf(passengerId));
        params.put("companyId", String.valueOf(companyId));
        params.put("companyName", companyName);
        params.put("memo", memo);
        // Booleans are signed as "true" or "false", and reveipt is signed under the key "receipt".
        params.put("flitting", String.valueOf(flitting));
        params.put("receipt", String.valueOf(reveipt));
        params.put("receivedPay", String.valueOf(receivedPay));
        params.put("payMount", String.valueOf(payMount));
        params.put("couponMoney", String.valueOf(couponMoney));
        params.put("tip", String.valueOf(tip));
        params.put("appKey", appKey);
        params.put("payDetail",payDetail);

        // couponId is not in the signed map. The signature therefore covers every createOrder
        // field except couponId, the app id and the signature itself.
        String signStr= SignUtil.signParams(params);
        params.put("sign", signStr);
        params.put("appId", "YOUR_APP_ID");

        return FreightApiManager.getInstance().orderApi
                .createOrder(passengerName,passengerPhone, truckTypeId, truckTypeName,channelName,startTime,waypointString,
                        startPrice,mileage,travelTime,travelTimePrice,budgetPay,mileagePrice,payDetail,
                        passengerId,companyId,companyName,memo,flitting,reveipt,receivedPay,payMount,
                        couponMoney, couponId,tip, appKey, "YOUR_APP_ID",signStr)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
