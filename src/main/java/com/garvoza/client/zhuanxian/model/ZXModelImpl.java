/*
 * Prepares a dedicated-line booking: it loads the passenger's coupons, asks the server for a
 * budgeted fare on a line, and creates the order. createOrder combines the caller's ZxOrderRequest
 * with member, company and booking-time values stored in app preferences, plus the trimmed server
 * URL and the app key, into one API call. All three requests run on the IO scheduler and deliver
 * on the main thread.
 */
package com.garvoza.client.zhuanxian.model;

import android.content.SharedPreferences;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.entry.Budget;
import com.garvoza.client.base.entry.Coupon2;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.zhuanxian.contract.ZhuanXianContract;
import com.garvoza.client.zhuanxian.entry.ZxOrderRequest;
import com.garvoza.client.zhuanxian.network.ZhuanXianApiManager;

import java.util.List;

public class ZXModelImpl implements ZhuanXianContract.ZXModel {

    @Override
    public Observable<List<Coupon2>> loadCoupons() {
        // A missing "memberID" preference gives 0, which is still sent to the server.
        long memberId = App.getAppPreferences().getLong("memberID", 0L);
        return ZhuanXianApiManager.getInstance().zhuanXianApi.queryCoupon(memberId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Budget> loadBudget(long lineId, int orderType, double budgetPay) {
        return ZhuanXianApiManager.getInstance().zhuanXianApi.queryBudgetedExpense(lineId, orderType, budgetPay)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> createOrder(ZxOrderRequest orderRequest) {
        // Each preference read below falls back to 0 for numbers and null for strings, and those
        // defaults are sent unchanged when a key is absent.
        SharedPreferences preferences = App.getAppPreferences();
        long memberId = preferences.getLong("memberID", 0L);
        String userName = preferences.getString("user_name", null);
        String phone = preferences.getString("phone", null);
        // The stored phone is passed through EncryptUtil.decrypt with EncryptUtil.NULL_VALUE as
        // its second argument, and that result, not the stored string, is sent as the passenger
        // phone.
        String unEncryptPhone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        long companyId = preferences.getLong("companyId", 0L);
        String companyName = preferences.getString("companyName", null);
        // The booking time comes from preferences under "bookTimeZhuanxian", separately from the
        // trip's startTime in the request.
        long bookTime = preferences.getLong("bookTimeZhuanxian", 0L);

        String appKey = ServerConfig.appKey;
        // server url without its last character
        String serverUrl = ServerConfig.baseUrl.substring(0, ServerConfig.baseUrl.length() - 1);
        int orderType = orderRequest.orderType;
        long lineId = orderRequest.lineId;
        String lineName = orderRequest.lineName;
        String startAddress = orderRequest.startAddress;
        double startLat = orderRequest.startLat;
        double startLng = orderRequest.startLng;
        String endAddress = orderRequest.endAddress;
        double endLat = orderRequest.endLat;
        double endLng = orderRequest.endLng;
        String showName = orderRequest.showName;
        String showPhone = orderRequest.showPhone;
        long startTime = orderRequest.startTime;
        double budgetPay = orderRequest.budgetPay;
        Long couponId = orderRequest.couponId;
        int peopleNumber = orderRequest.peopleNumber;
        String memo = orderRequest.memo;
        String takeDeliveryName = orderRequest.takeDeliveryName;
        String takeDeliveryPhone = orderRequest.takeDeliveryPhone;
        // The argument order must match the API method's parameter list exactly. Many neighbouring
        // arguments share a type (long, double, String), so swapping two of them would still
        // compile.
        return ZhuanXianApiManager.getInstance().orderApi.createOrder(orderType, memberId, userName, unEncryptPhone,
                lineId, lineName, companyId, companyName, "APP预约", startAddress, startLat, startLng,
                endAddress, endLat, endLng, showName, showPhone, startTime, bookTime, budgetPay,
                couponId, peopleNumber, memo, takeDeliveryName, takeDeliveryPhone, serverUrl, appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
