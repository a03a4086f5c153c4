/*
 * Holds one OkHttpClient, built on the first getInstance call, which every Retrofit API from
 * createApi shares.
 */
package com.garvoza.client.lib.http;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class HttpClient {
  private OkHttpClient xkClient;

  public static HttpClient getInstance() {
    return HttpClientHolder.INSTANCE;
  }

  private HttpClient() {
    okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
    loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
    EncryptInterceptor interceptor = new EncryptInterceptor();

    new HttpDns(1).init();

    // Application interceptors run in the order they are added, so the logger sees each request
    // after encryption, and BODY level logs full bodies. Reads and connects time out after 16
    // seconds.
    xkClient = new OkHttpClient.Builder()
        .readTimeout(16000L, TimeUnit.MILLISECONDS)
        .connectTimeout(16000L, TimeUnit.MILLISECONDS)
        .addInterceptor(interceptor)
        .addInterceptor(loggingInterceptor)
        .retryOnConnectionFailure(true)
        .build();

  }

  /**
   * Builds a new Retrofit on each call. Responses go through KeyGsonConverterFactory, and calls
   * may return RxJava Observables.
   */
  public <T> T createApi(String url, Class<T> clz) {
    return new Retrofit.Builder()
        .client(xkClient)
        .addConverterFactory(KeyGsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .baseUrl(url)
        .build()
        .create(clz);
  }


  private static class HttpClientHolder {
    private static final HttpClient INSTANCE = new HttpClient();
  }


}
