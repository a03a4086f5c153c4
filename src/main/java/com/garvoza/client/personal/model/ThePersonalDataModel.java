/*
 * Uploads a profile photo as a multipart request. The stored phone is decrypted and signed with
 * the app key and a millisecond nonce. Each text value is wrapped as its own form part, the image
 * file is attached as the "photo" part, and uploadPhoto runs on the io scheduler with results on
 * the main thread.
 */
package com.garvoza.client.personal.model;

import okhttp3.RequestBody;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.base.overlay.crypto.EncryptUtil;
import com.garvoza.client.base.overlay.crypto.SignUtil;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.personal.api.PersonalApis;
import com.garvoza.client.personal.contract.ThePersonalDataContract;

import java.io.File;

import rx.Observable;

public class ThePersonalDataModel implements ThePersonalDataContract.TModel {

    @Override
    public Observable<Object> uploadHead(File picFile) {
        String phone = App.getAppPreferences().getString("phone", null);
        phone = EncryptUtil.decrypt(phone, EncryptUtil.NULL_VALUE);
        String key = "YOUR_SIGN_SECRET";
        String nonce = String.valueOf(System.currentTimeMillis());
        String appKey= ServerConfig.appKey;
        // Only the app key, nonce and phone are signed, in that order, and the photo is not. This
        // order differs from the order in which the parts are passed to uploadPhoto.
        String address = SignUtil.signValues(appKey, nonce, phone, key);

        // Each plain value becomes a separate request body so that it can travel as a form field
        // next to the file.
        RequestBody phoneRB = RequestBody.create(MediaType.parse("multipart/form-data"), phone);
        RequestBody nonceRB = RequestBody.create(MediaType.parse("multipart/form-data"), nonce);
        RequestBody appKeyRB = RequestBody.create(MediaType.parse("multipart/form-data"), appKey);
        RequestBody addressRB = RequestBody.create(MediaType.parse("multipart/form-data"), address);
        RequestBody picRB = RequestBody.create(MediaType.parse("image/jpg"),picFile);
        // The part is named "photo" and keeps the file's own name. The file content is read by
        // OkHttp when the body is written, not here.
        MultipartBody.Part picPart = MultipartBody.Part.createFormData("photo", picFile.getName(), picRB);

        return PersonalApis.getInstance()
                .memberApi
                .uploadPhoto(phoneRB, nonceRB, appKeyRB, addressRB, picPart)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
