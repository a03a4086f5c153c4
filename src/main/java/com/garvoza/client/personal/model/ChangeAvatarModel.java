package com.garvoza.client.personal.model;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.PhoneCipher.EncryptUtil;
import com.garvoza.client.base.overlay.PhoneCipher.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApis;

import c.b_2;

public class ChangeAvatarModel {
    public b_2<Object> submit(String imgName, String img){
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        // Both the image name and the image string are signed, in the order changeAvatar receives
        // them. The millisecond nonce appears in both the signature and the request.
        String address = SignUtil.signValues(phone, imgName, img, ServerConfig.appKey, nonce, key);
        return PersonalApis.getInstance()
                .memberApi
                .changeAvatar(phone, imgName, img, ServerConfig.appKey, nonce, address)
                .b(c.g.a_2.a())
                .a(RxSchedulers.<Object>sTransformer())
                .a(c.a.b.a_2.a());
    }
}
