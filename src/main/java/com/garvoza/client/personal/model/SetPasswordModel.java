package com.garvoza.client.personal.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.PhoneCipher.EncryptUtil;
import com.garvoza.client.base.overlay.PhoneCipher.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApis;

import c.b_2;

public class SetPasswordModel {
    public b_2<Object> submit(String newPwd) {
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // The new password is one of the signed values. The order matches setPassword's arguments
        // with the key last, so reordering one call needs the same change in the other.
        String address = SignUtil.signValues(phone, newPwd, ServerConfig.appKey, nonce, key);
        return PersonalApis.getInstance()
                .memberApi
                .setPassword(phone, newPwd, ServerConfig.appKey, nonce, address)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());

    }
}
