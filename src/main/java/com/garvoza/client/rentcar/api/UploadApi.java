/*
 * Declares a Retrofit multipart call that uploads one photo file, with the app key sent as a
 * separate text part, and returns a PhotoResult wrapped in EmResult.
 */
package com.garvoza.client.rentcar.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.rentcar.entry.PhotoResult;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadApi {

    /**
     * The relative "upload" path resolves against the imageHost base URL that RentApiClient uses
     * when it creates this service.
     */
    @Multipart
    @POST("upload")
    rx.Observable<EmResult<PhotoResult>> uploadPhoto(@Part(value = "appKey") RequestBody appKey, @Part MultipartBody.Part file);
}
