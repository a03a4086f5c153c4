/*
 * Uploads three photo files as multipart requests one after another, and separately submits
 * real-name details with photo URLs the caller supplies. buildPhotoPart packs ServerConfig.appKey
 * and one image into a request for uploadApi, and uploadPhotos chains three of these with concat.
 * submitRealName sends its fields through rentApi with the IO-subscribe, sTransformer,
 * main-thread-observe chain.
 */
package com.garvoza.client.rentcar.model;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.rentcar.api.RentApiClient;
import com.garvoza.client.rentcar.contract.RealNameContract;
import com.garvoza.client.rentcar.entry.PhotoResult;

import java.io.File;

public class RealNameModel implements RealNameContract.RCModel {

    private Observable<PhotoResult> buildPhotoPart(File pic) {
        // 构建多部分请求参数

        RequestBody body = RequestBody.create(
                MediaType.parse("multipart/form-data"), ServerConfig.appKey);

        // 内容
        RequestBody photoBody = RequestBody.create(MediaType.parse("image/jpg"), pic);
        // The form field is named photo and carries the file's own name; the image bytes are read
        // from the file when the request body is written, not here.
        MultipartBody.Part part = MultipartBody.Part.createFormData("photo",pic.getName(),photoBody);

        return RentApiClient.getInstance().uploadApi.uploadPhoto(body,part).compose(RxSchedulers.<PhotoResult>sTransformer());
    }

    /**
     * A null file throws as soon as uploadPhotos is called, because buildPhotoPart runs eagerly;
     * once subscribed, concat stops at the first failed upload and never subscribes the later
     * ones.
     */
    @Override
    public Observable<PhotoResult> uploadPhotos(File pic1, File pic2, File pic3) {
        // All three requests are built when uploadPhotos is called, one per file. Each answer's
        // envelope is unwrapped in buildPhotoPart, so the PhotoResults arrive in file order.
        return Observable.concat(buildPhotoPart(pic1),buildPhotoPart(pic2),buildPhotoPart(pic3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> submitRealName(String companyId, String name, String takePhotoUrl, String idUrl, String licenseUrl, String telephone, String address) {
        return RentApiClient.getInstance().rentApi.submitRealNameInfo(companyId,name,takePhotoUrl,idUrl,licenseUrl,telephone,address,ServerConfig.appKey)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
