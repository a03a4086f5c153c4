/*
 * Wraps the member endpoints the login flow needs: membership and password checks, login, SMS and
 * image codes, password change, reverse geocoding and settings loading. Most methods stamp the
 * request with the current time in milliseconds, build a sign from some of the arguments plus that
 * timestamp, and pass both to ApiManager's memberApi. Every network call here is subscribed on the
 * io scheduler, passed through the shared RxSchedulers transformer and observed on the Android
 * main thread, so subscribers can update views directly. Location comes from the "lat" and "lng"
 * float preferences, which read as 0 when nothing was saved.
 */
package com.garvoza.client.base.login;

import android.content.SharedPreferences;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import rx.Observable;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.entry.CheckMemberRes;
import com.garvoza.client.base.entry.ImageCode;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.PsCKResult;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.http.RxSchedulers;

public class LoginApi {

    /**
     * 根据手机号判断是否是注册用户
     */
    static Observable<CheckMemberRes> checkMember(String phone) {
        String appKey = ServerConfig.appKey;
        // The same string is both signed and sent, so both must use this one variable.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Each method hands signValues its own set and order of values, always ending with an
        // empty string; here appKey is signed but not sent as a request parameter.
        String sign = SignUtil.signValues(appKey, timestamp, phone, "");
        return ApiManager
                .getInstance()
                .memberApi
                .checkIsNewMember(phone, sign, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<CheckMemberRes>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 判断用户密码是否正确
     */
    static Observable<PsCKResult> checkPassword(String phone, String password) {
        String appKey = ServerConfig.appKey;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The password itself is one of the signed values, placed before appKey, timestamp and
        // phone.
        String sign = SignUtil.signValues(password, appKey, timestamp, phone, "");
        return ApiManager
                .getInstance()
                .memberApi
                .comparePassword(phone, password, sign, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<PsCKResult>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户登录
     */
    static Observable<Member> login(String phone, String password, String smsCode, String name, String gender, String introducer) {
        // The device id is both signed and sent with the login request.
        String deviceId = DeviceUtil.getDeviceId(App.getContext());
        String appKey = ServerConfig.appKey;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil.signValues(deviceId, appKey, timestamp, phone, "");
        SharedPreferences preferences = App.getAppPreferences();
        // Coordinates are stored as floats, so these doubles carry only float precision, and both
        // are 0 when no location was saved.
        double latitude = preferences.getFloat("lat", 0);
        double longitde = preferences.getFloat("lng", 0);
        // loginByCode takes longitude before latitude, and the SMS code goes last.
        return ApiManager
                .getInstance()
                .memberApi
                .loginByCode(phone, password, deviceId, ServerConfig.appKey,
                        timestamp, sign, name, gender, introducer, longitde, latitude, smsCode)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Member>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取配置
     */
    static Observable<Settings> getSettings(double lat, double lng) {
        //开始请求Token和配置信息
        return new SplashModel().loadSettings(lat, lng, false, true);
    }

    /**
     * 发送短信验证码
     */
    static Observable<String> sendSmsCode(String phone, String picCode) {
        // Unlike the signed calls, this request carries the current ServerConfig.token instead of
        // a sign and timestamp, along with the stored longitude and latitude.
        SharedPreferences preferences = App.getAppPreferences();
        return ApiManager.getInstance()
                .memberApi
                .sendSmsCode(phone, picCode, preferences.getFloat("lng", 0), preferences.getFloat("lat", 0), ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Object> checkSmsCode(String phone, String smsCode) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // SMS code, timestamp, phone and appKey are signed, but only phone, code, sign and
        // timestamp reach compareSmsCode.
        String sign = SignUtil.signValues(smsCode, timestamp, phone, ServerConfig.appKey, "");

        return ApiManager.getInstance()
                .memberApi
                .compareSmsCode(phone, smsCode, sign, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ImageCode> getImageCode(String phone) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // As in checkMember, appKey is part of the sign but is not sent itself.
        String sign = SignUtil.signValues(ServerConfig.appKey, timestamp, phone, "");

        return ApiManager
                .getInstance()
                .memberApi
                .getImageVerify(phone, sign, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<ImageCode>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 经纬度反编码
     */
    public static Observable<String> reverseGeocode(String latTM, String lngTM) {
        SharedPreferences preferences = App.getAppPreferences();
        double latitude = preferences.getFloat("lat", 0);
        double longitde = preferences.getFloat("lng", 0);
        // latTM and lngTM are the point to look up; the stored device location and the token are
        // sent alongside them.
        return ApiManager.getInstance().memberApi
                .reverseGeocode(latTM, lngTM, longitde, latitude, ServerConfig.token)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<String>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Object> changePassword(String phone, String smsCode, String password) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Phone, SMS code, timestamp, new password and appKey are signed in that order; only
        // appKey is left out of the request itself.
        String sign = SignUtil.signValues(phone, smsCode, timestamp, password, ServerConfig.appKey, "");
        return ApiManager.getInstance().memberApi
                .setPassword(phone, smsCode, password, sign, timestamp)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
