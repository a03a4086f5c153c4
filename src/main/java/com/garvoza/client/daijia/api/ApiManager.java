/*
 * Shares one ApiManager through the holder-class idiom. The first getInstance call loads
 * InstanceHolder, which builds the payment client against ServerConfig.platformUrl and the order
 * client against ServerConfig.wxUrl through HttpClient.createApi.
 */
package com.garvoza.client.daijia.api;

import com.garvoza.client.base.ServerConfig;
import com.garvoza.client.lib.http.HttpClient;

public class ApiManager {

    public PaymentApi payApi;

    public OrderApi orderApi;

    private static class InstanceHolder {
        private static final ApiManager instance = new ApiManager();
    }

    public static ApiManager getInstance() {
        return InstanceHolder.instance;
    }

    private ApiManager() {
        payApi = HttpClient.getInstance().createApi(ServerConfig.platformUrl,PaymentApi.class);
        orderApi = HttpClient.getInstance().createApi(ServerConfig.wxUrl,OrderApi.class);
    }
}
