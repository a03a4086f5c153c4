package com.garvoza.client.base.login;

import android.content.SharedPreferences;

import c.b_2;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.api.ApiManager;
import com.garvoza.client.base.entry.CheckMemberRes;
import com.garvoza.client.base.entry.ImageCode;
import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.entry.PsCKResult;
import com.garvoza.client.base.entry.Settings;
import com.garvoza.client.base.model.SplashModel;
import com.garvoza.client.base.overlay.PhoneCipher.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.DeviceUtil;
import com.garvoza.client.lib.http.RxSchedulers;

public class LoginApi {

    /**
     * 根据手机号判断是否是注册用户
     */
    static b_2<CheckMemberRes> checkMember(String phone) {
        String appKey = ServerConfig.appKey;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil.signValues(appKey, timestamp, phone, "");
        return ApiManager
                .getInstance()
                .memberApi
                .checkMember(phone, sign, timestamp)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<CheckMemberRes>sTransformer())
                .a(c.a.b.a_2.a());
    }

    /**
     * 判断用户密码是否正确
     */
    static b_2<PsCKResult> checkPassword(String phone, String password) {
        String appKey = ServerConfig.appKey;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil.signValues(password, appKey, timestamp, phone, "");
        return ApiManager
                .getInstance()
                .memberApi
                .checkPassword(phone, password, sign, timestamp)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<PsCKResult>sTransformer())
                .a(c.a.b.a_2.a());
    }

    /**
     * 用户登录
     */
    static b_2<Member> login(String phone, String password, String smsCode) {
        String deviceId = DeviceUtil.getDeviceId(App.getContext());
        String appKey = ServerConfig.appKey;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil.signValues(deviceId, appKey, timestamp, phone, "");
        SharedPreferences preferences = App.getAppPreferences();
        double latitude = preferences.getFloat("lat", 0);
        double longitde = preferences.getFloat("lng", 0);
        return ApiManager
                .getInstance()
                .memberApi
                .login(phone, password, deviceId, ServerConfig.appKey,
                        timestamp, sign, null, null, null, latitude, longitde, smsCode)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Member>sTransformer())
                .a(c.a.b.a_2.a());
    }

    /**
     * 获取配置
     */
    static b_2<Settings> getSettings(double lat, double lng) {
        //开始请求Token和配置信息
        return new SplashModel().loadSettings(lat, lng, false, true);
    }

    public static b_2<Object> resetPassword(String phone, String smsCode) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil.signValues(smsCode, timestamp, phone, ServerConfig.appKey, "");

        return ApiManager.getInstance()
                .memberApi
                .resetPassword(phone, smsCode, sign, timestamp)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }

    public static b_2<ImageCode> getImageCode(String phone) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil.signValues(ServerConfig.appKey, timestamp, phone, "");

        return ApiManager
                .getInstance()
                .memberApi
                .getImageCode(phone, sign, timestamp)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<ImageCode>sTransformer())
                .a(c.a.b.a_2.a());
    }

    /**
     * 经纬度反编码
     */
    public static b_2<String> reverseGeocode(String latTM, String lngTM) {
        SharedPreferences preferences = App.getAppPreferences();
        double latitude = preferences.getFloat("lat", 0);
        double longitde = preferences.getFloat("lng", 0);
        return ApiManager.getInstance().memberApi
                .reverseGeocode(latTM, lngTM, longitde, latitude, ServerConfig.token)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<String>sTransformer())
                .a(c.a.b.a_2.a());
    }

    public static b_2<Object> changePassword(String phone, String smsCode, String password) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = SignUtil.signValues(phone, smsCode, timestamp, password, ServerConfig.appKey, "");
        return ApiManager.getInstance().memberApi
                .changePassword(phone, smsCode, password, sign, timestamp)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }
}
