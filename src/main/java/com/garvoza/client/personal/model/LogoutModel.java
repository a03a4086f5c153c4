package com.garvoza.client.personal.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.PhoneCipher.EncryptUtil;
import com.garvoza.client.base.overlay.PhoneCipher.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApis;

import c.b_2;

public class LogoutModel {
    public b_2<Object> submit(String verificationCode) {
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // Here nonce comes before appKey, and logout receives them in that same order. The
        // signature must be built from exactly the values sent.
        String address = SignUtil.signValues(phone, verificationCode, nonce, ServerConfig.appKey, key);
        return  PersonalApis.getInstance()
                .memberApi
                .logout(phone, verificationCode, nonce, ServerConfig.appKey, address)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }
}
