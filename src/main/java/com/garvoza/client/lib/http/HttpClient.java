package com.garvoza.client.lib.http;

import a.w;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class HttpClient {
  private w xkClient;

  /**
   * One instance, built on the first call. Every API created here shares xkClient.
   */
  public static HttpClient getInstance() {
    return HttpClientHolder.INSTANCE;
  }

  private HttpClient() {
    a.b.a loggingInterceptor = new a.b.a();
    loggingInterceptor.a(a.b.a.a.BODY);
    EncryptInterceptor interceptor = new EncryptInterceptor();

    // Runs once, during construction of the single instance.
    new HttpDns(1).init();

    // Both timeouts are 16000 ms, which is 16 s.
    xkClient = new w.a()
        .b(16000L, TimeUnit.MILLISECONDS)
        .a(16000L, TimeUnit.MILLISECONDS)
        .a(interceptor)
        .a(loggingInterceptor)
        .a(true)
        .a();

  }

  /**
   * Each call builds a new Retrofit, so callers should keep the returned API rather than recreate
   * it.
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
