package com.garvoza.client.personal.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.PhoneCipher.EncryptUtil;
import com.garvoza.client.base.overlay.PhoneCipher.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApis;

import c.b_2;

public class ChangeNameModel {

    public b_2<Object> submit(String name) {
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // "android" is signed as well as sent, so it must be the same in both calls. The signed
        // values follow changeName's argument order, with the key last.
        String address = SignUtil.signValues(phone, name, "android", ServerConfig.appKey, nonce, key);
        return PersonalApis.getInstance()
                .memberApi
                .changeName(phone, name, "android", ServerConfig.appKey, nonce, address)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }
}
