/*
 * Holds one lazily created set of Retrofit service proxies for the rental, upload and payment
 * APIs. Each proxy is built against its own base URL from ServerConfig, and callers reach them
 * through getInstance().
 */
package com.garvoza.client.rentcar.api;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.HttpClient;

/**
 * 汽车租赁平台API的http客户端
 */
public class RentApiClient {
    public RentApi rentApi;
    public UploadApi uploadApi;
    public PayApi payApi;

    private RentApiClient(){
        rentApi = HttpClient.getInstance().createApi(ServerConfig.gatewayUrl, RentApi.class);
        uploadApi = HttpClient.getInstance().createApi(ServerConfig.imageHost, UploadApi.class);
        payApi = HttpClient.getInstance().createApi(ServerConfig.payBaseUrl, PayApi.class);
    }

    /**
     * The JVM initializes this holder only on the first getInstance() call, and its
     * class-initialization locking builds the client exactly once, even across threads.
     */
    private static class SingletonHolder {     //类的静态私有内部类
        private static final RentApiClient instance = new RentApiClient();
    }

    public static RentApiClient getInstance(){
        return SingletonHolder.instance;
    }
}
